#!/usr/bin/env python3
"""Stand-in for the company's catalog server, so the app can be tried here (Python 3 standard
library only). It serves catalog.json and images/:
  GET /categories                 the categories, a JSON array
  GET /products[?category=<id>]   the products (of one category), each image as an absolute URL
  GET /images/<file>              a product image
  POST /inquiry                   {"result": "success"} and the inquiry printed when name and email
                                  are set and inquiry_product lists products of the catalog, else
                                  {"result": "failure", "reason": ...}
Usage: catalog_server.py [port]   (8080 by default)"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalog.json")) as f:
    CATALOG = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        image = url.path[len("/images/"):]
        if url.path == "/categories":
            self.reply(200, CATALOG["categories"])
        elif url.path == "/products":
            category = parse_qs(url.query).get("category", [None])[0]
            base = "http://%s/" % self.headers["Host"]
            self.reply(200, [dict(p, url=base + p["url"]) for p in CATALOG["products"]
                             if category is None or str(p["categoryId"]) == category])
        elif url.path.startswith("/images/") and image in os.listdir(os.path.join(HERE, "images")):
            with open(os.path.join(HERE, "images", image), "rb") as f:
                self.reply(200, f.read(), "image/png")
        else:
            self.reply(404, {"error": "not found"})

    def do_POST(self):
        if urlsplit(self.path).path != "/inquiry":
            return self.reply(404, {"error": "not found"})
        try:
            inquiry = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        except ValueError:
            return self.reply(400, {"result": "failure", "reason": "the inquiry is not JSON"})
        ids = {p["id"] for p in CATALOG["products"]}
        picked = inquiry.get("inquiry_product") or []
        if not inquiry.get("name") or not inquiry.get("email"):
            reason = "name and email are required"
        elif not picked or any(not isinstance(p, dict) or p.get("id") not in ids for p in picked):
            reason = "inquiry_product must list products of the catalog"
        else:
            print("Inquiry:", json.dumps(inquiry, indent=2), flush=True)
            return self.reply(200, {"result": "success"})
        self.reply(200, {"result": "failure", "reason": reason})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("Catalog server stand-in on port %d" % port, flush=True)
    ThreadingHTTPServer(("", port), Handler).serve_forever()
