# Stand-in for the catalog and traffic-check server: pages mods.json sorted by "sort", answers a
# posted mod with its page, serves files/, and redirects the check's path to TARGET.
# Usage: python3 stubs/server.py TARGET [PORT]
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
MODS = json.load(open(os.path.join(HERE, "mods.json")))
PAGE_SIZE = 2


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body=b"", header=None):
        self.send_response(code)
        if header:
            self.send_header(*header)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        file = os.path.join(HERE, url.path[1:])
        if url.path == "/WZJDLM":
            self.send(302, header=("Location", sys.argv[1]))
        elif url.path == "/modsFurni":
            sort, page = query["sort"][0], int(query["page"][0])
            mods = sorted(MODS, key=lambda mod: mod[sort]) if sort in MODS[0] else MODS
            self.send(200, json.dumps([{"id": mod["id"], "title": mod["title"]}
                                       for mod in mods[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]]).encode())
        elif url.path.startswith("/files/") and os.path.isfile(file):
            self.send(200, open(file, "rb").read())
        else:
            self.send(404)

    def do_POST(self):
        posted = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        mod = next((mod for mod in MODS if mod["id"] == posted.get("id")), None)
        if self.path != "/pageFurni" or mod is None:
            return self.send(404)
        base = "http://" + self.headers["Host"]
        self.send(200, json.dumps(dict(mod, images=[base + image for image in mod.get("images", [])], downloads=[
            dict(download, url=base + download["url"]) for download in mod.get("downloads", [])])).encode())


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 8000), Handler).serve_forever()
