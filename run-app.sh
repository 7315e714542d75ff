#!/usr/bin/env bash
# Starts Athlo: the exercise API stand-in (stubs/exercise_api.py) on 127.0.0.1, then MainActivity
# under Robolectric (`mvn test -Prun-app`, class AppRun) pointed at it through athlo.api.baseUrl.
# Screenshots of each screen land in target/screenshots/. Port: ATHLO_API_PORT (default 8089).
set -euo pipefail
cd "$(dirname "$0")"
port="${ATHLO_API_PORT:-8089}"
# The interpreter itself (not a wrapper script), so that stopping it stops the server.
python="$(python3 -c 'import sys; print(sys.executable)')"
"$python" stubs/exercise_api.py "$port" &
stub=$!
trap 'kill "$stub" 2>/dev/null || true' EXIT
mvn -B test -Prun-app -Dathlo.api.baseUrl="http://127.0.0.1:$port/"
ls target/screenshots/*.png
