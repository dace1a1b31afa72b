/*
 * Runnable that acts only while the target future's value field still points to it. It then takes
 * a value from the input future and hands it to zze.
 */
package com.google.android.gms.internal.ads;

final class zzfpn$zzf<V> implements Runnable {
  final zzfpn<V> zza;
  final zzfrd<? extends V> zzb;

  @Override
  public final void run() {
    if (this.zza.value != this) {
      return;
    }
    Object doneValue = zzfpn.access$46000(this.zzb);
    // zzx runs only when zze returns true, with this object passed as the expected current value.
    if (zzfpn.zzaP.zze(this.zza, this, doneValue)) {
      zzfpn.zzx(this.zza);
    }
  }

  zzfpn$zzf(zzfpn<V> futurePointer, zzfrd<? extends V> inputFuture) {
    this.zza = futurePointer;
    this.zzb = inputFuture;
  }
}
