#!/usr/bin/env python3
"""Local stand-in for the exercises endpoint that the app's ApiNinjasClient calls.

Serves the made-up exercises in stubs/exercises.json (next to this file) at
GET /v1/exercises?type=<type>&difficulty=<difficulty>, as a JSON array of
{name, type, muscle, equipment, difficulty, instructions} objects. This is the
script started by the README's start command:

    python3 stubs/exercise_api.py [PORT]     # default port 8089, binds 127.0.0.1

Filtering: case-insensitive exact match on `type` and on `difficulty`; an empty
or missing parameter means no filter on that field. Any X-Api-Key header is
ignored. Every other path or method gets a 404 with a JSON error body.
Standard library only.
"""

import json
import os
import signal
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HOST = "127.0.0.1"
DEFAULT_PORT = 8089
DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "exercises.json")


def load_exercises(path=DATA_FILE):
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    if not isinstance(data, list):
        raise ValueError(f"{path}: expected a JSON array")
    return data


def filter_exercises(exercises, type_=None, difficulty=None):
    t = (type_ or "").strip().lower()
    d = (difficulty or "").strip().lower()
    return [
        e for e in exercises
        if (not t or str(e.get("type", "")).lower() == t)
        and (not d or str(e.get("difficulty", "")).lower() == d)
    ]


class Handler(BaseHTTPRequestHandler):
    server_version = "ExerciseStub/1.0"
    exercises = []

    def _send_json(self, status, payload):
        body = json.dumps(payload).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def _not_found(self):
        self._send_json(404, {"error": f"Not found: {self.command} {urlsplit(self.path).path}"})

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.rstrip("/") != "/v1/exercises":
            return self._not_found()
        query = parse_qs(url.query, keep_blank_values=True)
        type_ = query.get("type", [""])[0]
        difficulty = query.get("difficulty", [""])[0]
        self._send_json(200, filter_exercises(self.exercises, type_, difficulty))

    do_HEAD = do_GET

    def do_POST(self):
        self._not_found()

    do_PUT = do_DELETE = do_PATCH = do_POST

    def log_message(self, fmt, *args):
        # One line per request, to stderr.
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))


def main(argv):
    port = int(argv[1]) if len(argv) > 1 else DEFAULT_PORT
    Handler.exercises = load_exercises()
    server = ThreadingHTTPServer((HOST, port), Handler)
    server.daemon_threads = True

    def on_sigterm(signum, frame):
        raise KeyboardInterrupt

    signal.signal(signal.SIGTERM, on_sigterm)
    sys.stderr.write(f"exercise stub: {len(Handler.exercises)} exercises on http://{HOST}:{port}/v1/exercises\n")
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        sys.stderr.write("exercise stub: stopped\n")
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv))
