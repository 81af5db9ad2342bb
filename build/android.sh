#!/usr/bin/env bash
# The Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks every AAR of the graph (listed by maven-dependency-plugin) and puts its classes on the class path,
#  2. compiles src/main/res with the AARs' resources through aapt into resources.ap_ and writes R for
#     com.dratetra.mall.blocktrade and com.dratetra.mall.common, and an R for each library from its R.txt.
# Arguments: the build folder and framework-res.apk.
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aars
gen=$out/generated-sources/r
mkdir -p "$aars" "$out/classes" "$out/test-classes" "$gen"

# unpack LISTFILE CLASSES: unpacks each AAR once, extracts its jars into CLASSES, prints its folder
unpack() {
  [ -f "$1" ] || return 0
  tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    d=$aars/$(basename "$aar" .aar)
    if [ ! -f "$d/.unpacked" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
      # aapt1 rejects a format on an android: attribute inside declare-styleable
      find "$d/res" -path '*/values*' -name '*.xml' 2>/dev/null \
        | xargs -r sed -i -E -e 's/(<attr name="android:[A-Za-z_]+")[[:space:]]+format="[^"]*"/\1/g' \
          -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[A-Za-z_]+")/<attr \1/g'
      touch "$d/.unpacked"
    fi
    stamp=$d/.in-$(basename "$2")
    if [ ! -f "$stamp" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
      done
      touch "$stamp"
    fi
    echo "$d"
  done
}

main_aars=$(unpack "$out/aars-main.txt" "$out/classes")
unpack "$out/aars-test.txt" "$out/test-classes" > /dev/null

# ids that resources use as @id/x before any @+id/x declares them
ids=$out/forward-ids/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for d in "$root/src/main/res" $(for a in $main_aars; do echo "$a/res"; done); do
    [ -d "$d" ] && grep -rhoE '"@id/[A-Za-z0-9_]+' "$d" || true
  done | sed 's/"@id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$ids/ids.xml"

res_args=(-S "$root/src/main/res")
for a in $main_aars; do
  [ -d "$a/res" ] && res_args+=(-S "$a/res")
done
res_args+=(-S "$out/forward-ids")
# assets go into resources.ap_ too: Robolectric's Typeface.createFromAsset looks there first
if [ -d "$root/src/main/assets" ]; then res_args+=(-A "$root/src/main/assets"); fi

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" -J "$gen" --extra-packages com.dratetra.mall.common \
  -F "$out/resources.ap_" --output-text-symbols "$out"

# an R class for each library, its symbols taking the merged ids (a symbol the merged set lacks keeps its own value)
for a in $main_aars; do
  [ -s "$a/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$a/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] || continue
  dir=$gen/${pkg//.//}
  mkdir -p "$dir"
  sort -s -k2,2 "$a/R.txt" | awk -v pkg="$pkg" -v merged="$out/R.txt" '
    BEGIN {
      while ((getline line < merged) > 0) {
        split(line, f, " "); key = f[2] " " f[3]
        v = line; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); value[key] = v
      }
      print "package " pkg ";"; print ""; print "public final class R {"
    }
    {
      type = $2; name = $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v)
      if ((type " " name) in value) v = value[type " " name]
      if (type != last) { if (last != "") print "  }"; print "  public static final class " type " {"; last = type }
      print "    public static final " $1 " " name " = " v ";"
    }
    END { if (last != "") print "  }"; print "}" }' > "$dir/R.java"
done

