#!/usr/bin/env python3
"""Stand-in for the municipality's Drupal website, which can't be had here.

Serves on 127.0.0.1 the JSON views that the app reads (the *-api paths), the taxonomy terms of the
Services endpoint (restme/), and does the real work of its user and webform calls: login, register,
request_new_password and submission. Its content is site_data.json beside this file, where "{site}"
stands for this server's own address. It prints one line for each user, reset and submission it
stores, and keeps them only while it runs.

Usage: python3 stubs/site_server.py PORT
"""
import json
import os
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'site_data.json')
# views whose path carries a key, and the field of their rows that the key filters on
FILTERED_VIEWS = {'ward-officials-api': 'ward_id', 'important-places-api': 'tid'}


class Site:
    def __init__(self, address):
        with open(DATA_FILE, encoding='utf-8') as f:
            data = json.loads(f.read().replace('{site}', address))
        self.address = address
        self.views = data['views']
        self.terms = data['taxonomy_terms']
        self.users = data['users']
        self.tokens = {}
        self.submissions = []
        self.lock = threading.Lock()

    def view(self, path):
        name, _, key = path.partition('/')
        rows = self.views.get(name)
        if rows is None or (key and name not in FILTERED_VIEWS):
            return None
        if name in FILTERED_VIEWS:
            rows = [row for row in rows if row[FILTERED_VIEWS[name]] == key]
        return rows

    def login(self, form):
        name, password = form.get('username', ''), form.get('password', '')
        with self.lock:
            user = next((u for u in self.users if u['name'] == name and u['pass'] == password), None)
            if user is None:
                return 401, ['Wrong username or password.']
            token = secrets.token_hex(16)
            self.tokens[token] = user['name']
        return 200, {'token': token, 'user': {'uid': user['uid'], 'name': user['name'], 'mail': user['mail']}}

    def register(self, body):
        name, mail = body.get('name') or '', body.get('mail') or ''
        password = body.get('pass') or {}
        with self.lock:
            if not name or not mail or not password.get('pass1'):
                return 406, ['Name, mail and password are required.']
            if any(u['name'] == name for u in self.users):
                return 406, ['The name %s is already taken.' % name]
            if any(u['mail'] == mail for u in self.users):
                return 406, ['The e-mail address %s is already taken.' % mail]
            if password.get('pass1') != password.get('pass2'):
                return 406, ['The specified passwords do not match.']
            uid = str(max(int(u['uid']) for u in self.users) + 1)
            self.users.append({'uid': uid, 'name': name, 'mail': mail, 'pass': password['pass1']})
        log('registered user %s (%s), uid %s' % (name, mail, uid))
        return 200, {'uid': uid, 'uri': self.address + 'restme/user/' + uid}

    def request_new_password(self, form):
        name = form.get('name', '')
        with self.lock:
            user = next((u for u in self.users if u['name'] == name or u['mail'] == name), None)
        if user is None:
            return 406, ['Sorry, %s is not recognized as a user name or an e-mail address.' % name]
        log('password reset mailed to %s (%s)' % (user['name'], user['mail']))
        return 200, [True]

    def submit(self, body, token):
        webform = body.get('webform')
        data = (body.get('submission') or {}).get('data')
        if not webform or not isinstance(data, dict):
            return 406, ['A webform and its submission data are required.']
        fields = {key: (value or {}).get('values', {}).get('0') for key, value in data.items()}
        with self.lock:
            user = self.tokens.get(token, 'anonymous')
            sid = str(len(self.submissions) + 1)
            self.submissions.append({'sid': sid, 'webform': webform, 'user': user, 'data': fields})
        log('submission %s to webform %s by %s: %s' % (sid, webform, user, json.dumps(fields, ensure_ascii=False, sort_keys=True)))
        return 200, {'sid': sid, 'uri': self.address + 'restme/submission/' + sid}


def log(line):
    print(line, flush=True)


class Handler(BaseHTTPRequestHandler):
    site = None

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path.strip('/')
        if path == 'restme/taxonomy_term':
            vid = parse_qs(url.query).get('parameters[vid]', [''])[0].strip()
            return self.answer(200, [t for t in self.site.terms if t['vid'] == vid])
        rows = self.site.view(path)
        if rows is None:
            return self.answer(404, ['Not found: ' + path])
        self.answer(200, rows)

    def do_POST(self):
        path = urlsplit(self.path).path.strip('/')
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        if self.headers.get('Content-Type', '').startswith('application/x-www-form-urlencoded'):
            form = {k: v[0] for k, v in parse_qs(body).items()}
        else:
            try:
                form = json.loads(body or '{}')
            except ValueError:
                return self.answer(400, ['The body is not JSON.'])
        if path == 'restme/user/login':
            self.answer(*self.site.login(form))
        elif path == 'restme/user/register':
            self.answer(*self.site.register(form))
        elif path == 'restme/user/request_new_password':
            self.answer(*self.site.request_new_password(form))
        elif path == 'restme/submission':
            self.answer(*self.site.submit(form, self.headers.get('X-CSRF-Token')))
        else:
            self.answer(404, ['Not found: ' + path])

    def answer(self, code, value):
        payload = json.dumps(value, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def log_message(self, format, *args):
        pass


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    Handler.site = Site('http://127.0.0.1:%d/' % port)
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    log('site stand-in serving on http://127.0.0.1:%d/' % port)
    server.serve_forever()


if __name__ == '__main__':
    main()
