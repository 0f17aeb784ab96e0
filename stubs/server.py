#!/usr/bin/env python3
"""Stand-in for the app's servers, which cannot be had: www.radio.example (content under
/PhoneService, accounts and comments under /Service/PhoneService, images, media, the update
record) and comment.radio.example (the special topic's opinions).

Python 3, standard library only. Everything it answers comes from data.json beside it: the
catalogue is built from that file at start; accounts, sessions, comments and opinions live in
memory while it runs. Usage: python3 server.py [--port 80] [--data data.json]
"""
import argparse
import hashlib
import html
import json
import math
import os
import re
import secrets
import struct
import sys
import threading
import zlib
from datetime import datetime, timedelta
from functools import lru_cache
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
KINDS = ("audio", "video", "article", "photoalbum", "musicalbum", "series")


def fill(template, **values):
    for key, value in values.items():
        template = template.replace("{" + key + "}", str(value))
    return template


class Catalogue(object):
    """Content built from the data file, plus the live state (users, sessions, comments)."""

    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            d = json.load(f)
        self.d = d
        self.base = d["base"]
        self.page_size = d["pageSize"]
        self.texts = d["texts"]
        self.base_date = datetime.strptime(d["baseDate"], "%Y-%m-%d %H:%M")
        self.images = {}   # path -> name (a PNG is drawn for it) or bytes (an uploaded head)
        self.media = {}    # path -> (form, seed)
        self.items = {k: {} for k in KINDS}
        self.owner = {}    # item id -> kind; ids are unique over all kinds
        self.singers = {}
        self.modules = {}  # (chanelId, moduleId) -> module
        self.channels = {}
        self.lock = threading.Lock()
        for s in d["singers"]:
            s = dict(s)
            s["SingerPicture"] = self.image("g%d" % s["SingerID"])
            s["SingerDescription"] = fill(self.texts["singer"], name=s["SingerName"],
                                          kind=s["KindName"], area=s["SingerArea"])
            self.singers[s["SingerID"]] = s
        for c in d["channels"]:
            for m in c["menus"]:
                self.build_module(c["ChanelID"], m)
        for c in d["channels"]:
            self.channels[c["ChanelID"]] = c
            for m in c["menus"]:
                if m.get("ref"):
                    mod = self.modules[(c["ChanelID"], m["ID"])]
                    mod["ids"] = [i for i in range(m["first"], m["first"] + m["count"])]
                    for i in mod["ids"]:
                        if i not in self.items[m["ref"]]:
                            raise ValueError("module %d refers to unknown %s %d" % (m["ID"], m["ref"], i))
        self.scroll = []
        for s in d["scrollNews"]:
            kind = {"Article": "article", "PhotoAlbum": "photoalbum", "AudioPlay": "audio",
                    "AudioCollection": "musicalbum", "VideoPlay": "video",
                    "VideoCollection": "series"}[s["action"]]
            if s["ItemID"] not in self.items[kind]:
                raise ValueError("scroll news points at unknown %s %d" % (kind, s["ItemID"]))
            self.scroll.append({"ItemID": s["ItemID"], "Title": s["Title"],
                                "PictureUrl": self.image("n%d" % s["ItemID"]),
                                "Action": {"__type": d["actionType"].replace("{}", s["action"]),
                                           "ItemID": s["ItemID"]}})
        self.streams = {}
        for s in d["streams"]:
            path = d["streamPath"].replace("{}", s["file"])
            self.media[path] = ("wav" if s["file"].endswith(".wav") else "mp4", 100 + s["id"])
            self.streams[s["id"]] = {"StreamName": s["StreamName"], "StreamType": s["StreamType"],
                                     "URL": self.base + path}
        self.update = dict(d["update"])
        self.media[self.update["DownloadAddress"]] = ("apk", self.update["VersionCode"])
        self.update["DownloadAddress"] = self.base + self.update["DownloadAddress"]
        self.head = self.image(d["headImage"])
        self.users = {}
        self.sessions = {}
        self.heads = 0
        for u in d["users"]:
            self.add_user(u)
        self.threads = {}      # CommentArticleID -> thread
        self.thread_keys = {}  # (chanelId, moduleId, articleId, moduleTypeName) -> id
        self.comments = {}     # comment id -> comment
        for t in d["comments"]:
            thread = self.thread(t["chanelId"], t["moduleId"], t["articleId"], t["moduleTypeName"])
            ids = []
            for c in t["items"]:
                reply = ids[c["replyTo"]] if "replyTo" in c else -1
                ids.append(self.add_comment(thread, c["UserName"], c["Content"], reply, c["PublishTime"]))
        self.opinions = []
        for o in d["opinions"]:
            self.add_opinion(d["opinionModule"], o["Title"], o["Abstract"], o["CreateDate"])

    # ---- building the catalogue -------------------------------------------------------------
    def image(self, name):
        path = self.d["urls"]["image"].replace("{}", name)
        self.images.setdefault(path, name)
        return self.base + path

    def share(self, kind, item_id):
        return self.base + self.d["urls"]["share"].replace("{}", kind, 1).replace("{}", str(item_id), 1)

    def date(self, item_id):
        return (self.base_date + timedelta(days=item_id % 60, minutes=7 * (item_id % 97))).strftime("%Y-%m-%d %H:%M")

    def put(self, kind, rec):
        item_id = rec["ItemID"]
        if item_id in self.owner:
            raise ValueError("item id %d used twice" % item_id)
        self.owner[item_id] = kind
        self.items[kind][item_id] = rec
        return rec

    def add_audio(self, item_id, title, chanel, module, singer, face, singer_id=None):
        path = self.d["urls"]["audio"].replace("{}", str(item_id))
        self.media[path] = ("wav", item_id)
        t = self.texts["audio"]
        rec = {"ItemID": item_id, "Title": title, "SingerName": singer, "AudioPath": self.base + path,
               "Audio_DownNum": 0, "Lyric": fill(t["Lyric"], title=title),
               "LyricAuthor": t["LyricAuthor"], "TunesAuthor": t["TunesAuthor"],
               "Performers": fill(t["Performers"], singer=singer),
               "Recitation": fill(t["Recitation"], singer=singer), "ShareURL": self.share("audio", item_id),
               "StartDate": self.date(item_id), "_StartDate": self.date(item_id), "StartHit": "0",
               "hit": 0, "ModuleID": module, "PageID": chanel}
        self.put("audio", rec)
        rec["_face"] = face
        rec["_singer"] = singer_id
        return rec

    def add_video(self, item_id, title, chanel, module, by):
        path = self.d["urls"]["video"].replace("{}", str(item_id))
        self.media[path] = ("mp4", item_id)
        return self.put("video", {"ItemID": item_id, "Title": title, "SingerName": by,
                                  "VideoFace": self.image("v%d" % item_id), "VideoPath": self.base + path,
                                  "ShareURL": self.share("video", item_id), "createdDate": self.date(item_id),
                                  "ModuleID": module, "PageID": chanel})

    def build_module(self, chanel, m):
        mtype, key = self.d["moduleTypes"][m["type"]]
        mod = {"__type": mtype, "key": key, "ModuleID": m["ID"], "ModuleName": m["Text"],
               "kind": m.get("kind") or m.get("ref"), "ids": []}
        if (chanel, m["ID"]) in self.modules:
            raise ValueError("module %d twice in channel %d" % (m["ID"], chanel))
        self.modules[(chanel, m["ID"])] = mod
        kind = m.get("kind")
        if not kind:
            return
        track = m.get("trackFirst", 0)
        episode = m.get("episodeFirst", 0)
        for n in range(1, m["count"] + 1):
            item_id = m["first"] + n - 1
            title = fill(m["title"], n=n)
            mod["ids"].append(item_id)
            if kind == "audio":
                self.add_audio(item_id, title, chanel, m["ID"], m["by"], self.image("a%d" % item_id))
            elif kind == "video":
                self.add_video(item_id, title, chanel, m["ID"], m["by"])
            elif kind == "article":
                t = self.texts["article"]
                self.put("article", {"ItemID": item_id, "Title": title,
                                     "Abstract": fill(t["Abstract"], title=title),
                                     "AddDate": self.date(item_id), "Author": t["Author"],
                                     "Description": fill(t["Description"], title=title),
                                     "Editor": t["Editor"], "Hits": 0, "KeyWord": t["KeyWord"],
                                     "Linguister": t["Linguister"], "ModuleID": m["ID"], "PageID": chanel,
                                     "ShareURL": self.share("article", item_id), "Source": t["Source"]})
            elif kind == "photoalbum":
                photos = []
                for k in range(1, m["photos"] + 1):
                    photos.append({"ImageUrl": self.image("p%d_%d" % (item_id, k)),
                                   "CompressedImageUrl": self.image("p%d_%ds" % (item_id, k)),
                                   "Description": fill(self.texts["photo"], k=k, title=title),
                                   "ModuleID": m["ID"], "PageID": chanel,
                                   "ShareURL": self.share("photoalbum", item_id)})
                self.put("photoalbum", {"ItemID": item_id, "Title": title,
                                        "PhotoUrl": self.image("p%d" % item_id), "Photos": photos,
                                        "ModuleID": m["ID"], "PageID": chanel})
            elif kind == "musicalbum":
                face = self.image("m%d" % item_id)
                singer_id = m["singers"][n - 1] if "singers" in m else None
                singer = self.singers[singer_id]["SingerName"] if singer_id else m["by"]
                musics = []
                for k in range(1, m["tracks"] + 1):
                    track_title = fill(m.get("trackTitle", self.texts["track"]), n=track - m["trackFirst"] + 1,
                                       k=k, title=title)
                    a = self.add_audio(track, track_title, chanel, m["ID"], singer, face, singer_id)
                    musics.append({"ItemID": track, "Title": track_title, "Url": a["AudioPath"],
                                   "VideoFace": face, "SingerName": singer})
                    track += 1
                self.put("musicalbum", {"ItemID": item_id, "Title": title, "SingerName": singer,
                                        "AlbumFace": face, "StartDate": self.date(item_id), "Musics": musics,
                                        "ModuleID": m["ID"], "PageID": chanel})
            elif kind == "series":
                face = self.image("s%d" % item_id)
                videos = []
                for k in range(1, m["episodes"] + 1):
                    v = self.add_video(episode, fill(self.texts["episode"], title=title, k=k),
                                       chanel, m["ID"], m["by"])
                    videos.append({"ItemID": episode, "Title": v["Title"], "VideoFace": v["VideoFace"],
                                   "VideoPath": v["VideoPath"]})
                    episode += 1
                self.put("series", {"ItemID": item_id, "Title": title, "SingerName": m["by"],
                                    "VideoFace": face, "VideoItems": videos, "ModuleID": m["ID"],
                                    "PageID": chanel})

    # ---- answers for the content calls ------------------------------------------------------
    def entry(self, kind, item_id):
        """One element of a module page, shaped for the class that DefaultModel reads it into."""
        r = self.items[kind][item_id]
        if kind == "article":
            return {"ItemID": item_id, "Title": r["Title"]}
        if kind == "photoalbum":
            return {"ItemID": item_id, "Title": r["Title"], "PhotoUrl": r["PhotoUrl"]}
        e = {"ItemID": item_id, "Title": r["Title"], "SingerName": r["SingerName"]}
        if kind == "audio":
            e.update(VideoFace=r["_face"], VideoPath=r["AudioPath"], CreateDate=r["StartDate"])
        elif kind == "video":
            e.update(VideoFace=r["VideoFace"], VideoPath=r["VideoPath"], CreateDate=r["createdDate"])
        elif kind == "musicalbum":
            e.update(VideoFace=r["AlbumFace"], CreateDate=r["StartDate"])
        else:
            e.update(VideoFace=r["VideoFace"], CreateDate=self.date(item_id))
        e.update(ShareURL=self.share(kind, item_id), ModuleID=r["ModuleID"], PageID=r["PageID"])
        return e

    def module_page(self, chanel, module, page):
        mod = self.modules.get((chanel, module))
        if mod is None or page < 1:
            return None
        out = {"__type": mod["__type"], "ModuleID": module, "ModuleName": mod["ModuleName"]}
        if mod["key"] == "Singers":
            # The singer screen sends the index (1-30) of the chosen initial letter as the page.
            rows = [{"SingerID": s["SingerID"], "SingerName": s["SingerName"],
                     "SingerPicture": s["SingerPicture"]}
                    for s in self.singers.values() if s["letter"] == page]
            out.update(PageCount=30, PageIndex=page, PageSize=self.page_size)
            out[mod["key"]] = rows
            return out
        ids = mod["ids"]
        size = self.page_size
        out.update(PageCount=(len(ids) + size - 1) // size, PageIndex=page, PageSize=size,
                   TotalCount=len(ids))
        out[mod["key"]] = [self.entry(mod["kind"], i) for i in ids[(page - 1) * size:page * size]]
        return out

    def channel(self, chanel):
        c = self.channels.get(chanel)
        if c is None:
            return None
        return {"ChanelID": chanel, "ChanelName": c["ChanelName"],
                "ChanelMenu": [{"ID": m["ID"], "Text": m["Text"]} for m in c["menus"]],
                "ScrollNews": self.scroll,
                "DefaultModuleData": self.module_page(chanel, c["menus"][0]["ID"], 1)}

    @staticmethod
    def public(rec):
        return {k: v for k, v in rec.items() if not k.startswith("_") or k == "_StartDate"}

    def audio(self, item_id):
        r = self.items["audio"].get(item_id)
        if r is None:
            return None
        with self.lock:
            r["hit"] += 1
            r["StartHit"] = str(r["hit"])
        return self.public(r)

    def article(self, item_id):
        kind = self.owner.get(item_id)
        if kind is None:
            return None
        r = self.items[kind][item_id]
        if kind == "article":
            with self.lock:
                r["Hits"] += 1
            return dict(r)
        # Scroll news opens audio items and audio collections on the article screen: every item
        # has an article view made of its own fields.
        if kind == "audio":
            text = r["Lyric"]
        elif kind == "musicalbum":
            text = "\n".join(t["Title"] for t in r["Musics"])
        elif kind == "series":
            text = "\n".join(t["Title"] for t in r["VideoItems"])
        elif kind == "photoalbum":
            text = "\n".join(p["Description"] for p in r["Photos"])
        else:
            text = r["Title"]
        return {"ItemID": item_id, "Title": r["Title"], "Abstract": r["Title"],
                "AddDate": self.date(item_id), "Author": r.get("SingerName", ""), "Description": text,
                "Editor": "", "Hits": r.get("hit", 0), "KeyWord": kind, "Linguister": "",
                "ModuleID": r["ModuleID"], "PageID": r["PageID"], "ShareURL": self.share(kind, item_id),
                "Source": self.channels[r["PageID"]]["ChanelName"]}

    def singer(self, singer_id, page):
        s = self.singers.get(singer_id)
        if s is None or page < 1:
            return None
        songs = [a for a in self.items["audio"].values() if a["_singer"] == singer_id]
        size = self.page_size
        out = {k: v for k, v in s.items() if k != "letter"}
        out.update(PageCount=max(1, (len(songs) + size - 1) // size), PageIndex=page)
        out["Songs"] = [{"ItemID": a["ItemID"], "Title": a["Title"], "ModuleID": a["ModuleID"],
                         "PageID": a["PageID"], "VideoFace": a["_face"], "CreateDate": a["StartDate"],
                         "_CreateDate": a["StartDate"], "StartDate": a["StartDate"],
                         "_StartDate": a["StartDate"], "PortalAlias": "www.radio.example",
                         "WebDomin": self.base, "hitcount": a["hit"]}
                        for a in songs[(page - 1) * size:page * size]]
        return out

    def series(self, item_id, page):
        r = self.items["series"].get(item_id)
        if r is None or page < 1:
            return None
        size = self.page_size
        return {"ItemID": item_id, "Title": r["Title"], "VideoFace": r["VideoFace"],
                "PageIndex": page, "PageCount": (len(r["VideoItems"]) + size - 1) // size,
                "VideoItems": r["VideoItems"][(page - 1) * size:page * size]}

    # ---- accounts ----------------------------------------------------------------------------
    def add_user(self, u):
        user_id = len(self.users) + 1
        rec = {"UserID": str(user_id), "UserName": u["UserName"], "NickName": u.get("NickName", ""),
               "Email": u.get("Email", ""), "PersonSign": u.get("PersonSign", ""),
               "BirthdayStr": u.get("BirthdayStr", ""), "Sex": int(u.get("Sex", 0)),
               "CommenterAbstract": u.get("CommenterAbstract", ""), "HeadImage": self.head,
               "IsAnonymous": False, "_password": u["Password"]}
        self.users[u["UserName"].lower()] = rec
        return rec

    # ---- comments ----------------------------------------------------------------------------
    def thread(self, chanel, module, article, type_name):
        key = (chanel, module, article, type_name)
        if key not in self.thread_keys:
            thread_id = 9001 + len(self.threads)
            self.thread_keys[key] = thread_id
            self.threads[thread_id] = {"key": key, "comments": []}
        return self.thread_keys[key]

    def add_comment(self, thread_id, user_name, content, reply, when=None):
        comment_id = len(self.comments) + 1
        c = {"ID": comment_id, "UserName": user_name, "Content": content,
             "PublishTime": when or datetime.now().strftime("%Y-%m-%d %H:%M"), "ReplyId": reply}
        self.comments[comment_id] = c
        self.threads[thread_id]["comments"].append(comment_id)
        return comment_id

    def add_opinion(self, module, title, abstract, when=None):
        when = when or datetime.now().strftime("%Y-%m-%d %H:%M")
        op = {"ID": len(self.opinions) + 1, "Title": title, "Abstract": abstract, "CreateDate": when,
              "CreatedDateConvert": when[:10], "SourceID": len(self.opinions) + 1,
              "moduleSourceID": module, "allcount": 0, "newcommentfirst": "", "newcommentsecond": ""}
        self.opinions.append(op)
        return op["ID"]


# ---- generated files ------------------------------------------------------------------------
def colour(text):
    text = text.lstrip("#")
    return bytes(int(text[i:i + 2], 16) for i in (0, 2, 4))


@lru_cache(maxsize=256)
def png(name, width, height, palette):
    """A small PNG: a colour picked by the name, with darker diagonal bands."""
    h = zlib.crc32(name.encode("utf-8"))
    c1 = colour(palette[h % len(palette)])
    c2 = bytes(v // 2 for v in c1)
    rows = []
    for y in range(height):
        row = bytearray(b"\0")
        for x in range(width):
            row += c2 if ((x + y + h) // 8) % 4 == 0 else c1
        rows.append(bytes(row))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


@lru_cache(maxsize=16)
def wav(seed, seconds, rate):
    """A real PCM WAV (8-bit mono): a tone whose pitch depends on the seed."""
    freq = 220 + (seed % 12) * 30
    second = bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / rate)) for i in range(rate))
    data = second * seconds
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVE"
            + b"fmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
            + b"data" + struct.pack("<I", len(data)) + data)


@lru_cache(maxsize=16)
def blob(form, seed, size):
    """Deterministic bytes; the video form starts with MP4 boxes (ftyp, then one mdat)."""
    if form == "mp4":
        out = bytearray(struct.pack(">I", 24) + b"ftypisom" + struct.pack(">I", 512) + b"isommp41"
                        + struct.pack(">I", size - 24) + b"mdat")
    else:
        out = bytearray(b"PK\x03\x04")
    h = hashlib.sha256(("%s-%d" % (form, seed)).encode()).digest()
    while len(out) < size:
        h = hashlib.sha256(h).digest()
        out += h
    return bytes(out[:size])


# ---- HTTP -----------------------------------------------------------------------------------
CAT = None
TYPES = {"wav": "audio/wav", "mp4": "video/mp4", "apk": "application/vnd.android.package-archive"}


def ok(data=None):
    return {"IsSuccessful": True, "Data": data}


def fail(message, data_too=False):
    out = {"IsSuccessful": False, "ErrorMessage": message}
    if data_too:
        out["Data"] = message   # the password and user-info screens show Data on failure
    return out


def number(text):
    try:
        return int(text)
    except (TypeError, ValueError):
        return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 15   # idle keep-alive connections are dropped after this many seconds
    server_version = "RadioStub/1.0"

    def log_message(self, fmt, *args):
        pass

    def log_request(self, code="-", size="-"):
        if isinstance(code, int) and code >= 400:
            sys.stderr.write("%s %s -> %d\n" % (self.command, self.path, code))

    # -- plumbing --
    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def do_HEAD(self):
        self.route()

    def do_OPTIONS(self):
        self.send_response(204)
        self.send_header("Access-Control-Allow-Origin", "*")
        self.send_header("Access-Control-Allow-Methods", "GET, POST, OPTIONS")
        self.send_header("Access-Control-Allow-Headers", "Content-Type")
        self.send_header("Content-Length", "0")
        self.end_headers()

    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def send(self, code, data, ctype, headers=()):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            try:
                self.wfile.write(data)
            except OSError:   # the client went away, e.g. a paused download
                self.close_connection = True

    def json(self, obj, headers=()):
        self.send(200, json.dumps(obj).encode("ascii"), "application/json; charset=utf-8", headers)

    def not_found(self):
        self.send(404, json.dumps(fail("Not found")).encode("ascii"), "application/json; charset=utf-8")

    def session_token(self):
        for name in ("Cookie", "Set-Cookie"):
            for value in self.headers.get_all(name) or []:
                for part in value.split(";"):
                    k, _, v = part.strip().partition("=")
                    if k == "SESSION" and v:
                        return v
        return None

    def session_user(self):
        token = self.session_token()
        with CAT.lock:
            name = CAT.sessions.get(token)
            return CAT.users.get(name) if name else None

    # -- routing --
    def route(self):
        url = urlsplit(self.path)
        path = url.path
        self.params = {}
        for k, v in parse_qsl(url.query, keep_blank_values=True, encoding="utf-8", errors="replace"):
            self.params[k.lower()] = v
        self.raw = b""
        if self.command == "POST":
            self.raw = self.body()
            if "setuserhead" not in path.lower():
                for k, v in parse_qsl(self.raw.decode("utf-8", "replace"), keep_blank_values=True):
                    self.params[k.lower()] = v
        if path in CAT.images:
            return self.send_image(path)
        if path in CAT.media:
            return self.send_media(path)
        low = path.lower().rstrip("/")
        parts = low.strip("/").split("/")
        if parts[:2] == ["phoneservice", "chanel"]:
            return self.content(parts[2:])
        if low == "/phoneservice/version_info.json":
            return self.json(CAT.update)
        if low == "/phoneservice/user/sign.ashx":
            return self.sign()
        if low.startswith("/service/phoneservice/user/"):
            return self.account(parts[-1])
        if low == "/service/phoneservice/comment/getcomments.ashx":
            return self.get_comments()
        if low == "/service/phoneservice/comment/publishcomment.ashx":
            return self.publish_comment()
        if low == "/restservice/services/getaritileascommentlist.ashx":
            return self.opinion_list()
        if low == "/restservice/services/importarticleascomment.ashx":
            return self.import_opinion()
        m = re.match(r"^/share/([a-z]+)/(\d+)\.html$", low)
        if m and CAT.owner.get(int(m.group(2))) == m.group(1):
            title = html.escape(CAT.items[m.group(1)][int(m.group(2))]["Title"])
            page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body><h1>%s</h1></body></html>" % (title, title)
            return self.send(200, page.encode("utf-8"), "text/html; charset=utf-8")
        return self.not_found()

    def content(self, rest):
        """IP/Chanel/...: channels, module pages and look-ups by id."""
        n = [number(p) for p in rest]
        answer = None
        if len(rest) == 1 and n[0] is not None:
            answer = CAT.channel(n[0])
            return self.json(ok(answer) if answer else fail("No such channel"))
        if len(rest) == 3 and None not in n:
            answer = CAT.module_page(n[0], n[1], n[2])
            return self.json(ok(answer) if answer else fail("No such module or page"))
        if len(rest) < 2 or n[1] is None:
            return self.not_found()
        what, item_id = rest[0], n[1]
        if what == "mediaaudio" and len(rest) == 2:
            answer = CAT.audio(item_id)
        elif what == "mediavideo" and len(rest) == 2:
            # A series is answered with its first episode, which its screen starts with.
            s = CAT.items["series"].get(item_id)
            r = CAT.items["video"].get(s["VideoItems"][0]["ItemID"] if s else item_id)
            answer = dict(r) if r else None
        elif what == "article" and len(rest) == 2:
            answer = CAT.article(item_id)
        elif what == "photoalbum" and len(rest) == 2:
            r = CAT.items["photoalbum"].get(item_id)
            answer = r["Photos"] if r else None
        elif what == "musicalbum" and len(rest) == 2:
            r = CAT.items["musicalbum"].get(item_id)
            answer = {k: v for k, v in r.items()} if r else None
        elif what == "singer" and len(rest) == 3 and n[2] is not None:
            answer = CAT.singer(item_id, n[2])
        elif what == "videocollection" and len(rest) == 3 and n[2] is not None:
            answer = CAT.series(item_id, n[2])
        elif what == "stream" and len(rest) == 2:
            answer = CAT.streams.get(item_id)
        else:
            return self.not_found()
        return self.json(ok(answer) if answer is not None else fail("No such item: %d" % item_id))

    # -- images and media --
    def send_image(self, path):
        entry = CAT.images[path]
        if isinstance(entry, bytes):
            data = entry
            ctype = ("image/png" if data[:4] == b"\x89PNG" else "image/jpeg" if data[:2] == b"\xff\xd8"
                     else "image/gif" if data[:3] == b"GIF" else "application/octet-stream")
        else:
            w, h = CAT.d["imageSize"]
            data = png(entry, w, h, tuple(CAT.d["palette"]))
            ctype = "image/png"
        self.send(200, data, ctype, [("Cache-Control", "max-age=86400")])

    def send_media(self, path):
        form, seed = CAT.media[path]
        m = CAT.d["media"]
        if form == "wav":
            data = wav(seed, m["audioSeconds"], m["audioRate"])
        else:
            data = blob(form, seed, m["videoBytes"] if form == "mp4" else m["apkBytes"])
        total = len(data)
        headers = [("Accept-Ranges", "bytes")]
        spec = self.headers.get("Range")
        r = re.match(r"^\s*bytes\s*=\s*(\d*)\s*-\s*(\d*)\s*$", spec or "")
        if spec and r and (r.group(1) or r.group(2)):
            if r.group(1):
                start = int(r.group(1))
                end = min(int(r.group(2)), total - 1) if r.group(2) else total - 1
            else:
                start, end = max(0, total - int(r.group(2))), total - 1
            if start >= total or end < start:
                return self.send(416, b"", TYPES[form], headers + [("Content-Range", "bytes */%d" % total)])
            headers.append(("Content-Range", "bytes %d-%d/%d" % (start, end, total)))
            return self.send(206, data[start:end + 1], TYPES[form], headers)
        self.send(200, data, TYPES[form], headers)

    # -- accounts --
    def sign(self):
        p = self.params
        name, password, email = p.get("username", "").strip(), p.get("password", ""), p.get("email", "").strip()
        if not name or not password:
            return self.json(fail("User name and password are required"))
        if "@" not in email:
            return self.json(fail("A valid e-mail address is required"))
        with CAT.lock:
            if name.lower() in CAT.users:
                return self.json(fail("The user name is already taken"))
            u = CAT.add_user({"UserName": name, "Password": password, "Email": email})
        return self.json(ok(CAT.public(u)))

    def account(self, call):
        p = self.params
        if call == "login.ashx":
            with CAT.lock:
                u = CAT.users.get(p.get("username", "").strip().lower())
                if u is None or u["_password"] != p.get("password", ""):
                    return self.json(fail("Wrong user name or password"))
                token = self.session_token() or secrets.token_hex(16)
                CAT.sessions[token] = u["UserName"].lower()
                data = CAT.public(u)
            return self.json(ok(data), [("Set-Cookie", "SESSION=%s; Path=/" % token)])
        if call not in ("logout.ashx", "changepassword.ashx", "setuserinfo.ashx", "setuserhead.ashx"):
            return self.not_found()
        u = self.session_user()
        if u is None:
            return self.json(fail("Please log in first", True))
        if call == "logout.ashx":
            with CAT.lock:
                CAT.sessions.pop(self.session_token(), None)
            return self.json(ok())
        if call == "changepassword.ashx":
            old, new = p.get("oldpassword", ""), p.get("newpassword", "")
            with CAT.lock:
                if u["_password"] != old:
                    return self.json(fail("The old password is wrong", True))
                if not new:
                    return self.json(fail("The new password is empty", True))
                u["_password"] = new
            return self.json(ok(CAT.public(u)))
        if call == "setuserinfo.ashx":
            keys = {"nickname": "NickName", "email": "Email", "personsign": "PersonSign",
                    "birthday": "BirthdayStr", "sex": "Sex"}
            given = [k for k in p if k in keys]
            if len(given) != 1:
                return self.json(fail("Give one of NickName, Email, PersonSign, Birthday, Sex", True))
            key, value = given[0], p[given[0]].strip()
            if key == "email" and "@" not in value:
                return self.json(fail("A valid e-mail address is required", True))
            if key == "sex":
                if value not in ("0", "1"):
                    return self.json(fail("Sex is 0 or 1", True))
                value = int(value)
            if key == "birthday":
                try:
                    datetime.strptime(value, "%Y-%m-%d")
                except ValueError:
                    return self.json(fail("Birthday is year-month-day", True))
            with CAT.lock:
                u[keys[key]] = value
            return self.json(ok(CAT.public(u)))
        # setuserhead.ashx: the request body is the image file
        if not self.raw:
            return self.json(fail("No image was sent", True))
        with CAT.lock:
            CAT.heads += 1
            path = CAT.d["urls"]["image"].replace("{}", "head_%s_%d" % (u["UserID"], CAT.heads))
            CAT.images[path] = bytes(self.raw)
            u["HeadImage"] = CAT.base + path
        return self.json(ok(u["HeadImage"]))

    # -- comments --
    def get_comments(self):
        p = self.params
        chanel, module, article = number(p.get("chanelid")), number(p.get("moduleid")), number(p.get("articleid"))
        type_name = p.get("moduletypename", "")
        cors = [("Access-Control-Allow-Origin", "*")]
        if None in (chanel, module, article) or not type_name or article not in CAT.owner:
            return self.json(fail("No such article"), cors)
        with CAT.lock:
            thread_id = CAT.thread(chanel, module, article, type_name)
            comments = [dict(CAT.comments[i]) for i in CAT.threads[thread_id]["comments"]]
        return self.json(ok({"CommentArticleID": thread_id, "Comments": comments}), cors)

    def publish_comment(self):
        p = self.params
        u = self.session_user()
        if u is None:
            return self.json(fail("Please log in first"))
        thread_id = number(p.get("articleid"))
        reply = number(p.get("replyid")) if p.get("replyid") not in (None, "") else -1
        content = p.get("content", "").strip()
        with CAT.lock:
            if thread_id not in CAT.threads:
                return self.json(fail("No such comment thread"))
            if reply is None or (reply != -1 and reply not in CAT.threads[thread_id]["comments"]):
                return self.json(fail("No such comment to reply to"))
            if not content:
                return self.json(fail("The comment is empty"))
            new_id = CAT.add_comment(thread_id, u["NickName"] or u["UserName"], content, reply)
        return self.json(ok(new_id))

    def jsonp(self, obj):
        callback = self.params.get("callbackparam", "")
        if not re.match(r"^[A-Za-z_$][\w$]*$", callback):
            callback = "callback"
        payload = json.dumps(obj)
        self.send(200, ("%s(%s)" % (callback, payload)).encode("ascii"), "application/javascript; charset=utf-8")

    def opinion_list(self):
        p = self.params
        module = number(p.get("moduleid"))
        count = number(p.get("questioncount")) or 1000
        length = number(p.get("prerunderlength")) or 0
        with CAT.lock:
            rows = [dict(o) for o in reversed(CAT.opinions) if o["moduleSourceID"] == module][:count]
        for r in rows:
            if length and len(r["Abstract"]) > length:
                r["Abstract"] = r["Abstract"][:length]
        return self.jsonp({"IsSuccessful": True, "Data": {"ArticleList": rows}})

    def import_opinion(self):
        p = self.params
        module = number(p.get("moduleid"))
        title, abstract = p.get("ariticletitle", "").strip(), p.get("articleabstract", "").strip()
        if module != CAT.d["opinionModule"]:
            return self.jsonp(fail("No such module"))
        if not title or not abstract:
            return self.jsonp(fail("Name and opinion are required"))
        with CAT.lock:
            new_id = CAT.add_opinion(module, title, abstract)
        return self.jsonp(ok(new_id))


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        if isinstance(sys.exc_info()[1], OSError):   # a client that hung up: nothing to report
            return
        ThreadingHTTPServer.handle_error(self, request, client_address)


def main():
    global CAT
    ap = argparse.ArgumentParser(description="Stand-in for www.radio.example and comment.radio.example")
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = ap.parse_args()
    CAT = Catalogue(args.data)
    server = Server((args.host, args.port), Handler)
    sys.stderr.write("radio stub on %s:%d (%d items)\n" % (args.host, args.port, len(CAT.owner)))
    sys.stderr.flush()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
