#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied into $1, puts their classes into $2 and runs
# Debian's aapt over src/main/res and every AAR's res, writing R.java and resources.ap_ under $3.
# The androidx AARs' classes are set apart in $1/androidx-classes for the pom's jarjar rename.
set -eu
aars=$1 classes=$2 target=$3
mkdir -p "$classes" "$aars/androidx-classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar) dir="$aars/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case "$name" in
    androidx.lifecycle.*|androidx.arch.*|androidx.exifinterface.*) cp "$dir/classes.jar" "$aars/androidx-classes/$name.jar"; continue ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: the jar had no META-INF
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
