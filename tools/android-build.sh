#!/bin/sh
# Prepares what javac and Robolectric need from the Android side, the way Gradle's Android plugin would:
# unpacks the AARs that Maven copied, puts their classes on the class path, runs one aapt over the app's
# and the AARs' resources (making com.R and target/resources.ap_), and builds the native stand-in library.
# Called by Maven (pom.xml, generate-sources) with the project's target folder as $1.
set -e
target=$1
base=$(dirname "$target")
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v gcc >/dev/null \
  || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res gcc libc6-dev; }

unpack() { # $1 main or test, $2 classes folder
  for aar in "$target/aars/$1"/*/*.aar; do
    [ -f "$aar" ] || continue
    dir="$target/aar/$1/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
unpack main "$target/classes"
unpack test "$target/test-classes"

# aapt reads a copy of the manifest whose package has a dot (Robolectric rejects one without).
sed 's/package="com"/package="com.app"/' "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
res="" pkgs=""
for dir in "$target"/aar/main/*; do
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$target/generated-sources/r"
assets=""
[ -d "$base/src/main/assets" ] && assets="-A $base/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$target/AndroidManifest.xml" --custom-package com \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" $res $assets \
  --extra-packages "${pkgs#:}" -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric reads the resources from this file (com/android/tools/test_config.properties).
mkdir -p "$target/test-classes/com/android/tools" "$target/tmp"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com\n' \
  "$target/AndroidManifest.xml" "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"

# The native "rest" library's stand-in (stubs/native), loaded through java.library.path.
if ls "$base"/stubs/native/*.c >/dev/null 2>&1; then
  jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p "$target/native"
  gcc -shared -fPIC -I"$jh/include" -I"$jh/include/linux" -o "$target/native/librest.so" "$base"/stubs/native/*.c
fi

# ---------------------------------------------------------------------------------------------------
# Stand-in backend settings (target/standin): the app's https URLs name fixed hosts, so tests point
# them at the local stand-in server (stubs/server). $2 is the server's address (Maven property
# standin.address), $3 the store password (standin.password).
#  - server.p12: the server's key and certificate (SANs: the app's hosts and localhost), made once
#  - truststore.p12: that certificate as a trusted entry, for the client (javax.net.ssl.trustStore)
#  - hosts: the app's hosts -> $2, plus localhost and this machine (jdk.net.hosts.file replaces DNS)
address=${2:-127.0.0.1}
password=${3:-standin}
standin="$target/standin"
mkdir -p "$standin"
if [ ! -f "$standin/server.p12" ] || [ ! -f "$standin/truststore.p12" ]; then
  rm -f "$standin/server.p12" "$standin/truststore.p12" "$standin/server.crt"
  keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=backend.example, O=Stand-in" \
    -ext "SAN=dns:api.service.example,dns:api.example,dns:backend.example,dns:service.example,dns:localhost,ip:127.0.0.1" \
    -storetype PKCS12 -keystore "$standin/server.p12" -storepass "$password" -keypass "$password"
  keytool -exportcert -rfc -alias standin -keystore "$standin/server.p12" -storepass "$password" -file "$standin/server.crt"
  keytool -importcert -noprompt -alias standin -file "$standin/server.crt" \
    -storetype PKCS12 -keystore "$standin/truststore.p12" -storepass "$password"
fi
host=$(hostname)
hostaddr=$(getent hosts "$host" | awk '{print $1; exit}')
{
  echo "127.0.0.1 localhost"
  echo "$address api.service.example api.example backend.example service.example"
  if [ -n "$host" ] && [ "$host" != localhost ]; then echo "${hostaddr:-127.0.0.1} $host"; fi
} > "$standin/hosts"
