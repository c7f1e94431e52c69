#!/bin/bash
# Starts the program: the server stand-ins on 127.0.0.1, then the app under Robolectric
# (MyApplication, the manifest's launcher, then the screens the app's own code goes to).
# Each screen reached is printed and saved as target/screens/NN-<Activity>.png.
# ./start.sh -Dstart.https=true points the app at the stand-ins' https server instead.
cd "$(dirname "$0")"
exec mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=false "$@"
