#!/bin/bash
# Starts the app's launcher under Robolectric with the stand-in servers up; commands on stdin (see README "Start").
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile < /dev/null
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/standin.jks -Djavax.net.ssl.trustStorePassword=standin \
  -Dstandin.keystore=target/standin.jks -Dstandin.data=stubs/server/data \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" il.co.evrebex.android.TryApp
