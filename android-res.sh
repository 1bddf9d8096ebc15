#!/usr/bin/env bash
# android-res.sh BASEDIR [ANDROID_ALL_JAR]: unpacks the AARs that maven-dependency-plugin copied (classes into
# target/classes or target/test-classes), links src/main/res with their res through Debian's aapt into the resource
# apk Robolectric loads, and writes R for the app, for the extra packages the sources import and for each AAR.
# With ARouter's compiler jar as AROUTER_COMPILER_JAR it also does what Jetifier does in a Gradle build: points
# ARouter's support-library names (compiler and runtime) at AndroidX. Needs aapt, android-framework-res, unzip, python3.
set -euo pipefail; cd "$1"; B=$PWD; T=$B/target; ALL=${2:-}; AC=${3:-}; FW=/usr/share/android-framework-res/framework-res.apk
jetify() {  # rewrites the support-library names in the UTF-8 constants of the given class files
  python3 - "$@" <<'PY'
import struct, sys
M = [(b'android/support/annotation/', b'androidx/annotation/'), (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
     (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
     (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment')]
M += [(a.replace(b'/', b'.'), b.replace(b'/', b'.')) for a, b in M]
SIZE = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
for path in sys.argv[1:]:
    data = open(path, 'rb').read(); out = bytearray(data[:10]); i, n = 10, struct.unpack('>H', data[8:10])[0]; k = 1
    while k < n:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]; text = data[i + 3:i + 3 + ln]
            for a, b in M: text = text.replace(a, b)
            out += bytes([1]) + struct.pack('>H', len(text)) + text; i += 3 + ln
        else:
            out += data[i:i + 1 + SIZE[tag]]; i += 1 + SIZE[tag]
        k += 2 if tag in (5, 6) else 1
    open(path, 'wb').write(bytes(out + data[i:]))
PY
}
res=(); pk=(com.tencent.qcloud.tim.uikit com.dalnoza com.dalnoza.teldano com.dalnoza.push); mkdir -p "$T/aar/x"
for s in main test; do o=$T/classes; [ $s = test ] && o=$T/test-classes; mkdir -p "$o"
  for a in "$T/aar/$s"/*.aar; do [ -f "$a" ] || continue
    d=$T/aar/x/$(basename "$a" .aar); rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$o"; done
    pk+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
    if grep -rqs '<macro ' "$d"/res/values*/; then
      grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$d"/res/values*/ | sed -E \
        's#<macro name="([^"]+)">([^<]*)</macro>#s%@macro/\1([^A-Za-z0-9_]|$)%\2\\1%g#' > "$d/m.sed"
      find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/m.sed" -f "$d/m.sed" -e '/<macro name=/d' {} +; fi
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">(-?[0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +; res+=(-S "$d/res"); done; done
rm -rf "$T"/*classes/META-INF/MANIFEST.MF "$T/aar/main" "$T/aar/test"
jetify $(grep -rl 'android/support' "$T/classes/com/alibaba/android/arouter" || true)
if [ -f "$AC" ]; then J=$T/arouter; rm -rf "$J"; mkdir -p "$J/x"; (cd "$J/x" && unzip -qo "$AC")
  jetify $(grep -rl 'android.support' "$J/x/com") && (cd "$J/x" && jar cf "$J/arouter-compiler.jar" .); fi
inc=(-I "$FW"); E=$T/android-ext
if [ -f "$ALL" ] && [ ! -f "$E/x.apk" ]; then  # public attr/color/dimen newer than API 29, ids from android-all
  mkdir -p "$E/res/values" "$E/c"; unzip -qo "$ALL" 'android/R$attr.class' 'android/R$color.class' 'android/R$dimen.class' -d "$E/c"
  aapt dump resources "$FW" | sed -nE 's/^ +spec resource 0x01\S+ android:(\S+): flags=0x40000000/\1/p' > "$E/have"
  { echo '<resources>'; for t in attr color dimen; do javap -constants -cp "$E/c" "android.R\$$t" | sed -nE "s#.* final int (\w+) = ([0-9]+);#$t \1 \2#p"
    done | awk 'NR==FNR {h[$0]; next} !(($1"/"$2) in h) { if ($1=="attr") print "<attr name=\""$2"\"/>"
      else print "<item type=\""$1"\" name=\""$2"\">"($1=="dimen" ? "0dp" : "#0000")"</item>"
      printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2, $3 }' "$E/have" -; echo '</resources>'; } > "$E/res/values/public.xml"
  echo '<manifest package="android"/>' > "$E/AndroidManifest.xml"; aapt package -f -x -M "$E/AndroidManifest.xml" -S "$E/res" -F "$E/x.apk"; fi
[ -f "$E/x.apk" ] && inc+=(-I "$E/x.apk")
APP=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2); AP=${APP//.//}
ex=$(printf '%s\n' "${pk[@]}" | sort -u | grep -vx "$APP" | paste -sd: -); R=$T/r; rm -rf "$R"; mkdir -p "$R" "$T/android"
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${inc[@]}" -S src/main/res "${res[@]}" "${A[@]}" \
  --extra-packages "$ex" -J "$R" -F "$T/android/resources.ap_" 2>&1 | { grep -vE 'entry ?[cC]ount|Package not found for res' || true; }
sed -i 's/public static final class /public static class /' "$R/$AP/R.java"
for p in ${ex//:/ }; do { echo "package $p; public final class R {"; sed -nE \
  "s/^    public static class ([a-z]+) .*/ public static final class \1 extends $APP.R.\1 {}/p" "$R/$AP/R.java"; echo "}"; } > "$R/${p//.//}/R.java"; done
javac -nowarn -d "$T/classes" $(find "$R" -name R.java)
mkdir -p "$T/test-classes/com/android/tools"; printf 'android_custom_package=%s\nandroid_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$APP" "$B/src/main/AndroidManifest.xml" "$T/android/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
