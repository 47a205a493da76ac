#!/bin/sh
# Makes the stand-in servers' TLS key and certificate (for every host in stubs/hosts) in $1/standin.jks.
set -e
mkdir -p "$1"
rm -f "$1/standin.jks"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -keystore "$1/standin.jks" -storepass standin -keypass standin -dname CN=standin -ext SAN=dns:www.news-site.example,dns:m.news-site.example,dns:gnet.news-site.example,dns:mobile-gw.spot.im,dns:www.news.example -validity 3650
