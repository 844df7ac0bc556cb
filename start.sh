#!/usr/bin/env bash
# Starts the app under Robolectric and prints what its screens show.
#   ./start.sh                                  the shop home
#   ./start.sh --link URL                       MainActivity opened with a link
#   ./start.sh --push TargetType,CustomField1   MainActivity opened with a push message
#   ./start.sh --tap "Item title"               also taps that home item
# The shop stand-in (stubs/standin) is started first; the setting shop.standin.url points the
# app's network at it.
set -eu
cd "$(dirname "$0")"
port=${SHOP_STANDIN_PORT:-18029}
link="" push="" tap=""
while [ $# -gt 0 ]; do
  case "$1" in
    --link) link=$2; shift 2 ;;
    --push) push=$2; shift 2 ;;
    --tap) tap=$2; shift 2 ;;
    *) echo "usage: $0 [--link URL] [--push TargetType,CustomField1] [--tap TITLE]" >&2; exit 2 ;;
  esac
done
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" standin.ShopStandIn "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.1; done
mvn -B -q surefire:test -Dtest=StartApp -Dshop.standin.url="http://127.0.0.1:$port" \
  -Dstart.link="$link" -Dstart.push="$push" -Dstart.tap="$tap" 2>&1 | grep -v '^\[Robolectric\] WARN'
