#!/bin/bash
# Starts the program: the server stand-ins on 127.0.0.1, then the app under Robolectric
# (MyApplication, the manifest's launcher, then the screens the app's own code goes to).
# Each screen reached is printed and saved as target/screens/NN-<Activity>.png.
cd "$(dirname "$0")"
left=$(grep -oE '<exclude>[^<]+</exclude> <!-- #[0-9]+ -->' pom.xml | sed -E 's/<exclude>([^<]+)<\/exclude> <!-- (#[0-9]+) -->/  \1 (\2)/')
if [ -n "$left" ]; then
  echo "Still left out of the build (their issues are open):"
  echo "$left"
fi
if echo "$left" | grep -q "(#10)"; then
  echo "The app part is not built yet: nothing to start."
  exit 1
fi
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false
