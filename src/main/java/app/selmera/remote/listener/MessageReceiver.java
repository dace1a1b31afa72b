/*
 * Defines the cross-process callback the push service uses to hand each received Envelope to the
 * app. Stub is the receiving side: onTransact unpacks incoming transactions and calls the local
 * onMessageReceived. Proxy is the calling side: it writes the interface token, a presence flag and
 * the Envelope into a Parcel and sends transaction 1 through the remote binder. asInterface
 * chooses between the two. Default is a no-op implementation that can be installed as the fallback
 * Proxy uses when a transaction is not handled.
 */
package app.selmera.remote.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.selmera.remote.bean.Envelope;

/**
 * 消息推送服务处理接收消息的接口-跨进程绑定服务
 * <p>
 */
public interface MessageReceiver extends IInterface {

    public abstract static class Stub extends Binder implements MessageReceiver {

        /**
         * Proxy writes this token and onTransact checks it with enforceInterface, so both sides
         * must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "app.selmera.remote.listener.MessageReceiver";
        static final int TRANSACTION_onMessageReceived = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an MessageReceiver interface, generating
         * a proxy if needed.
         */
        public static MessageReceiver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder that lives in this process returns the local object, so calls skip
            // parceling. A binder from another process is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageReceiver))) {
                return ((MessageReceiver) iin);
            }
            return new MessageReceiver.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static MessageReceiver getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback Proxy uses when transact returns false. A second installation
         * throws, and null is refused by returning false.
         */
        public static boolean setDefaultImpl(MessageReceiver impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onMessageReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    Envelope _arg0;
                    // The leading int is the presence flag Proxy writes: 0 means a null Envelope,
                    // and any other value means an Envelope follows.
                    if ((0 != data.readInt())) {
                        _arg0 = Envelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMessageReceived(_arg0);
                    // Writes the no-exception header that the proxy's readException reads back.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements MessageReceiver {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onMessageReceived(Envelope message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks until the receiver's
                    // onTransact returns.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onMessageReceived, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code. In that
                    // case the installed default implementation, if any, receives the message
                    // instead.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onMessageReceived(message);
                        return;
                    }
                    _reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return and a
                    // thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static MessageReceiver sDefaultImpl;
        }
    }

    void onMessageReceived(Envelope message) throws android.os.RemoteException;

    /**
     * A no-op receiver whose binder is null.
     */
    class Default implements MessageReceiver {
        @Override
        public void onMessageReceived(Envelope message) throws android.os.RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
