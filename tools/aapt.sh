#!/bin/bash
# Usage: aapt.sh <target dir> <framework-res.apk> <extra R packages, colon-separated, may be empty>
# Expects maven-dependency-plugin copy-dependencies output in <target>/aar-files (compile scope)
# and <target>/test-aar-files (test scope). Produces:
#   <target>/aar-classes/        classes.jar + libs/*.jar of every compile AAR (NOT target/classes:
#                                kotlinc cannot see nested classes that sit in its own -d dir)
#   <target>/test-aar-classes/   same for test-scope AARs (androidx.test:monitor, ...)
#   <target>/generated-sources/r R.java for the manifest package, every AAR package with res, and extras
#   <target>/aapt/resources.ap_  binary resources apk for Robolectric (android_resource_apk)
set -euo pipefail
T=$1; FW=$2; EXTRA=${3:-}
mkdir -p "$T/aar-classes" "$T/test-aar-classes" "$T/aapt" "$T/generated-sources/r"
# maven-dependency-plugin cannot unpack .aar ("No such archiver: 'aar'"), so unzip here.
# -DD: AAR entries carry mtime 0, which makes maven-resources-plugin skip them when copying.
for kind in aar test-aar; do
  for f in "$T/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    d="$T/${kind}s/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo -DD "$f" -d "$d"; fi
    out="$T/$kind-classes"
    if [ -f "$d/classes.jar" ]; then unzip -qo -DD "$d/classes.jar" -d "$out"; fi
    for l in "$d"/libs/*.jar; do if [ -f "$l" ]; then unzip -qo -DD "$l" -d "$out"; fi; done
  done
done
res=(); pkgs=()
for d in "$T"/aars/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -n "$EXTRA" ]; then pkgs+=(${EXTRA//:/ }); fi
extra=$(IFS=:; echo "${pkgs[*]}")
# -S order = priority (first wins); --auto-add-overlay lets later -S dirs add new resources.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/aapt/resources.ap_"
cp src/main/AndroidManifest.xml "$T/aapt/AndroidManifest.xml"
