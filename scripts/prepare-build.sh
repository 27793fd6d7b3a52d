#!/usr/bin/env bash
# Build step, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
#  1. unpacks each AAR that dependency:copy-dependencies put in target/aars, and its classes into target/classes
#     (those only the tests use, from target/test-aars, into target/test-classes);
#  2. runs Debian's aapt once over src/main/res and the AARs' res: R classes for the app, the libraries and every
#     other R package the code imports (com.g.bratanix.R is a file of the tree and stays), and target/resources.ap_;
#  3. copies src/main/java minus the paths listed in keep-out.txt into target/src-main, which is what compiles.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$T/src-main" "$GEN"
mkdir -p "$T/aar" "$T/classes" "$GEN"

res_args=()
pkgs=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
    # flexible-adapter 5.1.0 ships Java 21 class files that use nothing newer than Java 17: they are marked as
    # Java 17's (class-file version 61), so that the tests, which run on Java 17, can load them
    [ -f "$jar" ] && unzip -Z1 "$jar" '*.class' 2>/dev/null | (cd "$T/classes" && xargs -r perl -e 'for (@ARGV) {
      open(my $f, "+<:raw", $_) or die $_; seek($f, 6, 0); read($f, my $v, 2);
      if (unpack("n", $v) > 61) { seek($f, 6, 0); print $f pack("n", 61); } close($f); }')
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done

# AARs that only the tests use: their classes go on the test class path
mkdir -p "$T/test-classes"
for aar in "$T"/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$T/test-aar.jar" && unzip -qo "$T/test-aar.jar" -d "$T/test-classes"
done
rm -f "$T/test-aar.jar"

# R packages the code imports, besides the manifest's own
while read -r p; do
  [ "$p" = com.oh.app ] || [ "$p" = com.g.bratanix ] || pkgs+=("$p")
done < <(grep -rhoE '^import +([a-z][a-z0-9_]*\.)+R\b' src/main/java | sed -E 's/^import +//; s/\.R$//' | sort -u)

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$GEN" -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"

mkdir -p "$T/src-main"
cp -r src/main/java/. "$T/src-main/"
(
  cd "$T/src-main"
  shopt -s globstar nullglob
  while IFS= read -r line || [ -n "$line" ]; do
    line="${line%%#*}"
    line="${line%"${line##*[![:space:]]}"}"
    [ -z "$line" ] && continue
    # shellcheck disable=SC2086
    rm -rf -- $line
  done < ../../keep-out.txt
)
