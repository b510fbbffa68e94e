#!/usr/bin/env bash
# The start: runs the site stand-in (stubs/site_server.py) on 127.0.0.1, launches MainActivity under
# Robolectric against it, and prints the texts the screen shows; target/start.png is its picture.
# An argument taps a dashboard tile first (1-9) or a menu entry (faq, contact).
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8765}
python3 stubs/site_server.py "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
mkdir -p target
until (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.2; done
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dsite="http://127.0.0.1:$PORT/" -Dtap="${1:-}" > target/start.log 2>&1 || { cat target/start.log; exit 1; }
cat target/start.txt
echo "Picture: target/start.png"
