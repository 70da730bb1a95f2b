#!/bin/sh
# The start command: the app under Robolectric, driven by a script of user steps (README, "Running the app").
#   tools/run-app.sh SCRIPT [SHOTS_DIR]
# Starts the stub backend on 127.0.0.1:$STUB_BACKEND_PORT (default 8090) when none answers there, then
# AppHost (src/test/java/com/valsalix/credit/AppHost.kt) with AppRepository.baseUrl on it. The screens go to
# stdout and target/run/screens.txt, the app's log to target/run/app.log, PNGs to SHOTS_DIR (default target/run/shots).
set -e
[ -n "$1" ] || { echo "usage: tools/run-app.sh SCRIPT [SHOTS_DIR]" >&2; exit 2; }
script=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
cd "$(dirname "$0")/.."
mkdir -p target/run
shots=${2:-target/run/shots}
case "$shots" in /*) ;; *) shots=$(pwd)/$shots ;; esac
port=${STUB_BACKEND_PORT:-8090}
url=http://127.0.0.1:$port/
up() { python3 -c "import socket,sys; s=socket.socket(); s.settimeout(1); sys.exit(s.connect_ex(('127.0.0.1',$port)))"; }
if ! up; then
    python3 stubs/backend/server.py --port "$port" > target/run/stub-backend.log 2>&1 &
    backend=$!
    trap 'kill $backend 2>/dev/null' EXIT
    i=0
    until up; do
        i=$((i + 1)); [ $i -lt 100 ] || { echo "the stub backend did not start (target/run/stub-backend.log)" >&2; exit 1; }
        sleep 0.1
    done
fi
rm -f target/run/screens.txt
status=0
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dtest.redirect=true \
    -Dapp.script="$script" -Dapp.backend="$url" -Dapp.out="$(pwd)/target/run/screens.txt" -Dapp.shots="$shots" \
    > target/run/app.log 2>&1 || status=$?
cat target/surefire-reports/com.valsalix.credit.AppHost-output.txt > target/run/app-output.log 2>/dev/null || true
if [ -f target/run/screens.txt ]; then cat target/run/screens.txt; fi
[ $status -eq 0 ] || echo "the run failed (exit $status): see target/run/app.log and target/run/app-output.log" >&2
exit $status
