#!/usr/bin/env bash
# Runs Debian's aapt over src/main/res and every unpacked AAR's res, against Debian's framework-res.apk.
# Writes one R.java (and R2.java where the code imports R2, for ButterKnife) for the app, for each
# library package and for each app package whose R the staged sources use; packages/resources.ap_ too.
# Usage: aapt.sh TOP AAR_DIR STAGED_SRC OUT_DIR APK
set -euo pipefail
top=$1 aars=$2 staged=$3 out=$4 apk=$5
res=(-S "$top/src/main/res")
pkgs=()
# Packages whose R the tree holds keep that R alone.
own=$(cd "$staged" && find . -name R.java | sed 's#^\./##; s#/R\.java$##; s#/#.#g')
for d in "$aars"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  case "$pkg" in ""|android.support.*|android.arch.*) continue ;; esac  # pre-AndroidX: classes only
  [ -d "$d/res" ] && res+=(-S "$d/res")
  grep -qxF "$pkg" <<<"$own" || pkgs+=("$pkg")
done
# Packages whose R (or R2) the sources (built or not yet) import, or use unqualified in their own package.
used=$( (grep -rhoE '^import [A-Za-z0-9_.]+\.R2?\b' "$top/src/main/java" "$staged" | sed -E 's/^import //; s/\.R2?$//'
         grep -rlE '(^|[^.A-Za-z0-9_])R2?\.(id|layout|string|drawable|mipmap|color|dimen|style|styleable|array|anim|attr|raw|xml|bool|integer|plurals|font|menu|animator|interpolator|transition)\.' "$top/src/main/java" "$staged" \
           | xargs -r grep -LE '^import [A-Za-z0-9_.]+\.R2?\b' \
           | xargs -r sed -n -E 's/^package ([A-Za-z0-9_.]+).*/\1/p') | sort -u || true)
for p in $used; do
  grep -qxF "$p" <<<"$own" || pkgs+=("$p")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx 'app.selmera.messager' | sort -u | paste -sd: -)
rm -rf "$out"; mkdir -p "$out"
aapt package -f -m --auto-add-overlay --no-crunch --min-sdk-version 21 --target-sdk-version 34 \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" \
  --extra-packages "$extra" -F "$apk"
# R2: the same ids under ButterKnife's name, for the packages that import it.
for p in $(grep -rhoE '^import [A-Za-z0-9_.]+\.R2\b' "$top/src/main/java" "$staged" | sed -E 's/^import //; s/\.R2$//' | sort -u || true); do
  f="$out/${p//.//}/R.java"
  [ -f "$f" ] && sed 's/^public final class R {/public final class R2 {/' "$f" > "${f%R.java}R2.java"
done
exit 0
