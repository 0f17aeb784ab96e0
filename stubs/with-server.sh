#!/usr/bin/env bash
# Starts the stand-in server (stubs/server.py, 127.0.0.1:80) unless one already answers, runs the
# given command, then stops the server it started. Usage: bash stubs/with-server.sh mvn -B test
set -u
here=$(cd "$(dirname "$0")" && pwd)
up() { python3 -c 'import socket,sys; s=socket.socket(); s.settimeout(1); sys.exit(s.connect_ex(("127.0.0.1",80)))'; }
pid=
if ! up; then
  python3 "$here/server.py" >"${TMPDIR:-/tmp}/stub-server.log" 2>&1 &
  pid=$!
  for i in $(seq 1 50); do up && break; sleep 0.2; done
  up || { echo "stub server did not start:"; cat "${TMPDIR:-/tmp}/stub-server.log"; kill $pid 2>/dev/null; exit 1; }
fi
"$@"
rc=$?
[ -n "$pid" ] && kill $pid 2>/dev/null
exit $rc
