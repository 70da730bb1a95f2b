#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had: written from the app's callers only
(base/api/Apis.kt, the Retrofit interfaces under com/valsalix/** and their @Serializable classes).
Python 3 standard library only. Run: python3 stubs/backend/server.py [--port 8090] [--data DIR]
(port also from STUB_BACKEND_PORT). Listens on 127.0.0.1; state in memory and in DIR/state.json
(default stubs/backend/data/), uploads in DIR/oss, DIR/statements, DIR/devices.

Every /api path answers {"code","msg","data"}; 200 is success. The phone field exactly as sent (any
non-empty string; the app sends it AES-encrypted) is the account key; an empty one gets 300.
sendVeCodeMessage prints "SMS code for <phone>: <code>" to stdout (the SMS gateway); a code lasts
5 minutes. verCodeLogin registers an unknown phone only with newRegister=true, else answers 402.
Session paths need "Authorization: Bearer <token>": 100 no or unknown token, 101 expired
(settings "session.ttlSeconds"), 102 ended (logged out, account deleted). Passwords are compared
as sent (the app sends a salted MD5).

Paths whose Retrofit interface is not in the tree, with the fields read:
  POST api/user/setPassword {newUserPwd,sureUserPwd,isFace}; api/user/updatePassword {rawUserPwd,..};
  POST /api/credit/nl/forgot/password {phone,newUserPwd,sureUserPwd}; api/credit/apply/set/pwdNode {}
       (all four answer a String)
  GET  /api/credit/pop/query/{type}: 1 overdue, 2 EDDA -> {isCreate,isOverdue,isOverdueNum}
  POST /api/user/passwordLogin {mobilePhone,userPwd}; /api/user/faceIdLogin {mobilePhone,sign,
       timestamp} with sign = md5(settings "md5.salt" + "mobilePhone=<p>&timestamp=<t>")
  face getToken/login {phone}; face checkResult/login {phone,bizToken|token,type}
  GET  /api/credit/oss/generation/key/{policy}/{module}?dir=/limit/  (dir defaults to /credit/)
Loan calculator: monthly repayment P*r/(1-(1+r)^-n) at the product's lowest and highest monthly
rate (settings "products"), as {min,max}. Application nodes: "0" (none yet: the app shows the
calculator and apply now) or "1" -> apply/preserve/info -> "2" ->
eKYC passed -> "3" -> setPassword/pwdNode -> "05" (review) -> after "loan.reviewSeconds" -> "06".
A product's state is "13" at "05", "10" at "06", else "00", unless its record sets "state".

Controls (not app paths): POST /stub/sdk/done {id,passed=true,code,message,identity} is how the
liveness/eKYC SDK stand-ins finish a bizToken or transactionId this server issued; result checks
answer 602 (unknown, unfinished, expired, used), 601 (other account) or the failure code given.
POST /stub/sdk/behavior (the eKYC SDK stand-in's upload of a behaviour blob: 1001 passes and finishes
the transaction, 2002 retry, 2001 too many tries; settings "ekyc.behaviorCode" 2002 fails collected rows too)
and POST /loggw/logUpload.do (its log library's files, kept in DIR/logs). GET|POST /stub/settings reads or
merges the settings store; GET|POST /stub/state (Bearer) the caller's user record (loans, eddaSet, ...).
Web pages (/vhk, /pub, /upbill) answer plain HTML.
"""
import argparse
import email.parser
import email.policy
import hashlib
import json
import os
import random
import re
import secrets
import struct
import sys
import threading
import time
import traceback
import zlib
from calendar import monthrange
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

CODE_TTL = 300     # SMS code lifetime and biometric signature age, seconds
CODE_TRIES = 5     # wrong SMS codes before a code is void
SDK_TTL = 1800     # lifetime of a liveness biz token or an eKYC transaction, seconds
PWD_TRIES, PWD_LOCK = 5, 1800
DAY = 86400
CONFIG_KEYS = ["sms.smsSendInterval", "vhk.billmanagement.user.whitelist", "vhk.mgm.user.whitelist",
               "user.face.plus.use", "user.login.newLoginEmailSwitch", "apps.languageSwitch"]

DEFAULT_SETTINGS = {
    "sms.smsSendInterval": "60", "vhk.billmanagement.user.whitelist": "ALL", "vhk.mgm.user.whitelist": "ALL",
    "user.face.plus.use": "N", "user.login.newLoginEmailSwitch": "Y", "apps.languageSwitch": "Y",
    "cash.whitelist": "ALL", "interior.users": "", "login.newDeviceFaceCheck": "N", "sms.queryCode": "N",
    "md5.salt": "", "session.ttlSeconds": 7 * DAY, "account.deleteCoolingSeconds": 7 * DAY,
    "loan.reviewSeconds": 30, "oss.bucketName": "stub-bucket",
    "app.version": {"latest": "1.6.6", "minimum": "1.0.0", "message": "A new version is available.",
                    "jumpUrl": "https://files.example/prod/app/crefit-release.apk"},
    "products": {
        "KKC": {"minAmt": 1000, "maxAmt": 200000, "minPeriods": 3, "maxPeriods": 24,
                "minMonthlyRate": 0.005, "maxMonthlyRate": 0.025, "approvedLimit": 100000, "freeDays": 0},
        "CL": {"minAmt": 10000, "maxAmt": 500000, "minPeriods": 6, "maxPeriods": 48,
               "minMonthlyRate": 0.003, "maxMonthlyRate": 0.018, "approvedLimit": 300000, "freeDays": 30}},
    "banners": [  # size: big / small (home), loan (loan tab)
        {"size": "big", "index": 1, "image": "/static/banner-welcome.png", "jumpPath": "/vhk/credit"},
        {"size": "big", "index": 2, "image": "/static/banner-bill.png", "jumpPath": "/vhk/billMgmt/introduction",
         "login": True},
        {"size": "small", "index": 1, "image": "/static/banner-mgm.png", "jumpPath": "/vhk/mgm/intro", "login": True},
        {"size": "loan", "index": 1, "image": "/static/banner-loan.png", "jumpPath": "/pub/loanProcess"}],
    "notices": [{"title": "Stand-in backend", "notice": "This backend is a local stand-in; no real money moves.",
                 "type": "1", "startTime": "2020-01-01 00:00:00", "endTime": "2099-12-31 23:59:59"}],
    "banks": [
        {"name": "HSBC", "allName": "The Hongkong and Shanghai Banking Corporation", "hotline": "2233 3000"},
        {"name": "BOCHK", "allName": "Bank of China (Hong Kong)", "hotline": "3988 2388"},
        {"name": "Hang Seng", "allName": "Hang Seng Bank", "hotline": "2822 0228"},
        {"name": "SCB", "allName": "Standard Chartered Bank (Hong Kong)", "hotline": "2886 8868"}],
    "billLabels": [
        {"id": 1, "name": "Dining", "color": "#FF8A65"}, {"id": 2, "name": "Shopping", "color": "#4FC3F7"},
        {"id": 3, "name": "Transport", "color": "#81C784"}, {"id": 4, "name": "Travel", "color": "#BA68C8"},
        {"id": 5, "name": "Utilities", "color": "#FFD54F"}, {"id": 6, "name": "Entertainment", "color": "#F06292"},
        {"id": 7, "name": "Annual fee", "color": "#E57373", "annualFee": 1},
        {"id": 8, "name": "Others", "color": "#90A4AE"}],
    "defaultAvatars": ["/static/avatar-1.png", "/static/avatar-2.png", "/static/avatar-3.png"],
    # the eKYC SDK's behaviour module (clientCfg "behaviorCfg"): inputMode 1 captcha / 0 screen pattern;
    # captchaType press, shake, swipe or flip; captchaContent is URL-safe Base64 text
    "ekyc.behaviorCfg": {"inputMode": 1, "inputType": "verify", "modules": [{"coll": {
        "captchaType": "press", "captchaContent": "UHJlc3MgYW5kIGhvbGQgdGhlIHNjcmVlbg", "stopTime": 1000,
        "noiseData": 3, "stackTimes": 2}}]},
    "ekyc.behaviorTries": 3,
    "ekyc.refuseCode": 0,  # the check behind a passed captcha: 0 passes the person, a code (601-608) refuses
    "ekyc.behaviorCode": 1001,  # the behaviour judge's answer to collected rows: 1001 passes, 2002 fails their quality
}

PAGES = {  # path -> the Apis constant that opens it
    "/vhk/credit": "CREDIT_URL", "/upbill": "CREDIT_BILL_URL", "/vhk/repayEnterance": "CREDIT_REPAY_ENTERANCE",
    "/vhk/navigate": "CREDIT_NAVIGATE", "/vhk/clCredit/navigate": "CASH_NAVIGATE",
    "/vhk/edda/manageedda": "CREDIT_MANAGER", "/vhk/edda/preedda": "CREDIT_SET",
    "/vhk/repayment/list": "REPAYMENT_LIST", "/pub/protocol": "protocol", "/pub/questionapp": "QUESTION",
    "/vhk/vhkPub/helpCenter": "HELP_CENTER", "/vhk/vhkPub/messageCenter": "MSG_CENTER",
    "/vhk/billMgmt/billDetail": "BILL_DETAIL", "/vhk/billMgmt/connectBank": "ADD_CREDIT",
    "/vhk/billMgmt/navigate": "BILL_NAVIGATE", "/pub/systemNotice": "SYSTEM_NOTICE",
    "/vhk/billMgmt/annualFee": "ANNUAL_FEE", "/vhk/billMgmt/introduction": "BILL_MORE", "/vhk/mgm/intro": "MGM",
    "/pub/loanProcess": "KKC_PROCESS", "/pub/clProcess": "CASH_PROCESS", "/pub/pubCredit": "KKC_TERM",
    "/vhk/clCredit/appeal": "CASH_WITHDRAWAL", "/vhk/credit/appealLoading": "KKC_WITHDRAWAL",
    "/pub/accountCancel": "ACCOUNT_DELETE", "/vhk/coupon/couponList": "LINK_COUPON",
    "/vhk/repayment/repayNow": "REPAY_NOW", "/vhk/repayment/repayInAdvance": "REPAY_INADVANCE",
}

class ApiError(Exception):
    def __init__(self, code, msg):
        super().__init__(msg)
        self.code, self.msg = code, msg

def now():
    return time.time()

def stamp(t=None):
    return datetime.fromtimestamp(now() if t is None else t).strftime("%Y-%m-%d %H:%M:%S")

def month_shift(y, m, k):
    i = y * 12 + (m - 1) + k
    return i // 12, i % 12 + 1

def ym(y, m):
    return "%04d-%02d" % (y, m)

def yes(v):
    return v in ("Y", "true", True, 1, "1")

def in_list(setting, user_id):
    return setting.strip() == "ALL" or str(user_id) in [s.strip() for s in setting.split(",")]

def int_of(value, name, lo=None, hi=None):
    try:
        v = int(value)
    except (TypeError, ValueError):
        raise ApiError(300, "%s must be a number" % name)
    if (lo is not None and v < lo) or (hi is not None and v > hi):
        raise ApiError(300, "%s must be between %s and %s" % (name, lo, hi))
    return v

def phone_of(value):
    phone = value.strip() if isinstance(value, str) else ""
    if not phone:
        raise ApiError(300, "Phone number is empty or could not be read")
    return phone

# --- State: one JSON document, guarded by one lock, written after every API call --------------------

class Store:
    def __init__(self, folder):
        self.folder, self.lock = folder, threading.RLock()
        os.makedirs(folder, exist_ok=True)
        self.path = os.path.join(folder, "state.json")
        try:
            with open(self.path, encoding="utf-8") as f:
                self.state = json.load(f)
        except (OSError, ValueError):
            self.state = {}
        for k, v in DEFAULT_SETTINGS.items():
            self.state.setdefault("settings", {}).setdefault(k, v)
        for k in ("users", "phones", "sessions", "codes", "sdk", "sts", "files"):
            self.state.setdefault(k, {})
        self.state.setdefault("seq", 10000)
        self.save()

    @property
    def settings(self):
        return self.state["settings"]

    def next_id(self):
        self.state["seq"] += 1
        return self.state["seq"]

    def save(self):
        with self.lock:
            with open(self.path + ".tmp", "w", encoding="utf-8") as f:
                json.dump(self.state, f, ensure_ascii=False, indent=1)
            os.replace(self.path + ".tmp", self.path)

S = None  # the Store, set in main()

# --- Request context and routing -------------------------------------------------------------------

class Ctx:
    def __init__(self, handler, body, raw, query):
        self.body, self.raw, self.query, self.params = body, raw, query, ()
        self.headers, self.session, self.user = handler.headers, None, None
        self.base = "http://" + (handler.headers.get("Host") or "127.0.0.1:%d" % handler.server.server_port)

    def field(self, *names, default=None):
        for n in names:
            if self.body.get(n) is not None:
                return self.body[n]
        return default

    def lang(self):
        lang = (self.user or {}).get("language") or self.headers.get("language") or "en"
        return "zh" if str(lang).lower().startswith("zh") else "en"

    def abs_url(self, path):
        """Settings paths (/static/.., /vhk/..) and stored object keys (app/<id>/..) as full URLs."""
        if not path or re.match(r"^https?://", path):
            return path
        return self.base + (path if path.startswith("/") else "/%s/%s" % (S.settings["oss.bucketName"], path))

ROUTES = []

def route(method, pattern, public=False):
    """Registers fn(ctx, user) for /api/<pattern>; unless public, the caller's session is checked first."""
    def deco(fn):
        ROUTES.append((method, re.compile("^/api/" + pattern + "$"), fn, public))
        return fn
    return deco

def need_session(ctx):
    auth = ctx.headers.get("Authorization") or ""
    token = auth[7:].strip() if auth[:7].lower() == "bearer " else ""
    if not token:
        raise ApiError(100, "Not logged in: no Bearer token")
    s = S.state["sessions"].get(token)
    if not s:
        raise ApiError(100, "Not logged in: unknown token")
    if s.get("ended"):
        raise ApiError(102, "Token ended: " + s["ended"])
    if now() > s["expires"]:
        raise ApiError(101, "Login expired")
    user = live_user(S.state["users"].get(str(s["userId"])))
    if not user:
        raise ApiError(102, "Token ended: account deleted")
    ctx.user, ctx.session = user, s
    return user

# --- Users and sessions ----------------------------------------------------------------------------

def live_user(user):
    """The user, or None once an account deletion has come due (the account is then removed)."""
    if user and user.get("deleteAt") and now() >= user["deleteAt"]:
        for s in S.state["sessions"].values():
            if s["userId"] == user["userId"] and not s.get("ended"):
                s["ended"] = "account deleted"
        S.state["users"].pop(str(user["userId"]), None)
        S.state["phones"].pop(user["phone"], None)
        return None
    return user

def find_user(phone):
    return live_user(S.state["users"].get(str(S.state["phones"].get(phone))))

def registered(phone, code=402):
    user = find_user(phone_of(phone))
    if not user:
        raise ApiError(code, "This phone number is not registered" if code == 402 else "No account with this phone")
    return user

def create_user(phone, mail=None):
    uid = S.next_id()
    user = {"userId": uid, "phone": phone, "email": mail, "created": stamp(), "password": None,
            "isFace": "N", "isEkyc": "N", "nickName": None, "imagePath": None, "identity": None,
            "language": None, "device": "", "isMark": 0, "eddaSet": False, "loans": [],
            "promote": {"promoteApp": "1", "promoteEmail": "1", "promotePhone": "1", "promoteSms": "1"},
            "apply": {code: {"node": "0", "reviewAt": None, "limit": None} for code in S.settings["products"]},
            "coupons": [{"id": S.next_id(), "title": "Welcome coupon", "expires": now() + 30 * DAY, "used": False}],
            "deleteAt": None, "pwdFails": 0, "pwdLockUntil": 0, "resetUntil": 0, "ekycFails": []}
    S.state["users"][str(uid)], S.state["phones"][phone] = user, uid
    return user

def login_answer(user, token, register=False, check_type=None):
    return {"accessToken": token, "encryptPhone": user["phone"], "userId": user["userId"],
            "mobilePhone": user["phone"], "register": register, "isPwd": "Y" if user["password"] else "N",
            "isEkyc": user["isEkyc"], "checkType": check_type}

def issue_token(ctx, user, way, register=False):
    t, sessions = now(), S.state["sessions"]
    for k in [k for k, s in sessions.items() if s["expires"] < t - DAY]:
        del sessions[k]
    token = secrets.token_hex(24)
    sessions[token] = {"userId": user["userId"], "issued": t, "way": way, "ended": None,
                       "expires": t + float(S.settings["session.ttlSeconds"])}
    user["device"] = ctx.headers.get("deviceID") or user.get("device") or ""
    user["lastLogin"] = stamp(t)
    return login_answer(user, token, register)

def finish_login(ctx, user, way, register=False):
    """A token, or (settings "login.newDeviceFaceCheck") an empty one asking for a face check first."""
    dev = ctx.headers.get("deviceID") or ""
    if yes(S.settings["login.newDeviceFaceCheck"]) and dev and user.get("device") and dev != user["device"]:
        return login_answer(user, "", register, "01")
    return issue_token(ctx, user, way, register)

def check_code(phone, code, consume):
    rec = S.state["codes"].get(phone)
    if not rec or rec.get("used") or not code:
        raise ApiError(300, "Please get a verification code first")
    if now() > rec["expires"]:
        raise ApiError(300, "The verification code has expired")
    if rec["tries"] >= CODE_TRIES:
        raise ApiError(303, "Too many wrong codes; please get a new code")
    if str(code).strip() != rec["code"]:
        rec["tries"] += 1
        raise ApiError(300, "The verification code is incorrect")
    rec["used"] = consume

@route("POST", "user/sms/sendVeCodeMessage", public=True)
def send_code(ctx, user):
    phone = phone_of(ctx.field("phone"))
    rec = S.state["codes"].get(phone)
    wait = int(S.settings["sms.smsSendInterval"]) - (now() - rec["sent"]) if rec else 0
    if wait > 0:
        raise ApiError(300, "Please wait %d s before asking for a new code" % wait)
    code = "%06d" % secrets.randbelow(10 ** 6)
    S.state["codes"][phone] = {"code": code, "sent": now(), "expires": now() + CODE_TTL, "tries": 0}
    print("SMS code for %s: %s" % (phone, code), flush=True)
    msg = "验证码已发送" if str(ctx.field("lau", default="")).startswith("zh") else "Verification code sent"
    return msg, msg

@route("POST", "user/sms/checkVeCode", public=True)
def check_code_api(ctx, user):
    check_code(phone_of(ctx.field("phone")), ctx.field("code"), consume=False)
    return "Y"

@route("GET", "user/getVecode", public=True)
def query_code(ctx, user):
    rec = S.state["codes"].get(phone_of((ctx.query.get("phone") or [""])[0]))
    if not yes(S.settings["sms.queryCode"]):
        raise ApiError(300, "Code query is switched off (settings sms.queryCode)")
    if not rec or rec.get("used") or now() > rec["expires"]:
        raise ApiError(300, "No valid code for this phone")
    return int(rec["code"])

@route("POST", "user/verCodeLogin", public=True)
def code_login(ctx, user):
    phone, code = phone_of(ctx.field("mobilePhone")), ctx.field("verCode")
    check_code(phone, code, consume=False)
    user = find_user(phone)
    if not user and ctx.field("newRegister") is not True:
        raise ApiError(402, "This phone number is not registered yet")
    check = ctx.field("isFingerprint", default="N")
    if check == "Y":  # biometric wanted: the app confirms it and sends the same login with "S"
        return {"accessToken": "", "mobilePhone": phone, "register": user is None, "checkType": "02"}
    check_code(phone, code, consume=True)
    register = user is None
    if register:
        user = create_user(phone, ctx.field("email"))
    elif ctx.field("email"):
        user["email"] = ctx.field("email")
    if check == "S":
        user["isFace"] = "Y"
    return finish_login(ctx, user, "sms", register)

@route("POST", "user/passwordLogin", public=True)
def password_login(ctx, user):
    user, pwd = registered(ctx.field("mobilePhone", "phone")), ctx.field("userPwd", "password", "pwd")
    if user["pwdLockUntil"] > now():
        raise ApiError(407, "Too many wrong passwords; try again after %s" % stamp(user["pwdLockUntil"]))
    if not user["password"]:
        raise ApiError(603, "No password has been set for this account")
    if pwd != user["password"]:
        user["pwdFails"] += 1
        if user["pwdFails"] >= PWD_TRIES:
            user["pwdFails"], user["pwdLockUntil"] = 0, now() + PWD_LOCK
        raise ApiError(603, "The password is incorrect")
    user["pwdFails"] = 0
    return finish_login(ctx, user, "password")

@route("POST", "user/faceIdLogin", public=True)
def biometric_login(ctx, user):
    # The app turns biometric login on by the phone alone (the offer after login, the password manager's
    # switch): the signature, not the account's isFace, admits it.
    user, ts = registered(ctx.field("mobilePhone", "phone")), ctx.field("timestamp")
    if abs(now() * 1000 - int_of(ts, "timestamp")) > CODE_TTL * 1000:
        raise ApiError(300, "The biometric signature is too old")
    signed = "%smobilePhone=%s&timestamp=%s" % (S.settings["md5.salt"], user["phone"], ts)
    if str(ctx.field("sign", default="")).lower() != hashlib.md5(signed.encode()).hexdigest():
        raise ApiError(300, "The biometric signature does not match")
    return issue_token(ctx, user, "biometric")

@route("DELETE", "credit/logout")
def logout(ctx, user):
    ctx.session["ended"] = "logged out at " + stamp()
    return ctx.session["ended"], "Logged out"

@route("GET", r"user/nl/check/device/(-?\d+)", public=True)
def check_device(ctx, user):
    user = S.state["users"].get(str(int(ctx.params[0])))  # true: another device (or unknown user)
    return not user or (ctx.headers.get("deviceID") or "") != (user.get("device") or "")

@route("POST", "user/getUserInfo")
def get_userinfo(ctx, user):  # the token names the user; the body's userId is not needed
    name, image = (user.get("identity") or {}).get("FULL_NAME"), ctx.abs_url(user.get("imagePath"))
    return {"encryptPhone": user["phone"], "isFace": user["isFace"], "headImg": image,
            "mobilePhone": user["phone"], "isPwd": "Y" if user["password"] else "N", "userId": user["userId"],
            "userName": name, "isEkyc": user["isEkyc"], "englishNameShow": name, "englishNameShowApp": name,
            "nickName": user.get("nickName"), "imagePath": image,
            "kkcCredit": "Y" if product_view(user, "KKC")["homeNode"] == "06" else "N",
            "isInteriorUser": "Y" if in_list(S.settings["interior.users"] or "-", user["userId"]) else "N"}

@route("POST", "user/user/update/language")
def update_language(ctx, user):  # the body is Empty: the language comes in the "language" header
    user["language"] = ctx.headers.get("language") or ctx.field("language") or user.get("language")
    return {}, "Language: %s" % user["language"]

def new_password(new, sure):
    if not new or not sure:
        raise ApiError(300, "Please enter the password twice")
    if new != sure:
        raise ApiError(406, "The two passwords do not match")
    return new

@route("POST", "user/setPassword")
def set_password(ctx, user):
    user["password"] = new_password(ctx.field("newUserPwd"), ctx.field("sureUserPwd"))
    if ctx.field("isFace") in ("Y", "N"):
        user["isFace"] = ctx.field("isFace")
    advance(user, "3", "05")
    return "Y", "Password set"

@route("POST", "user/updatePassword")
def update_password(ctx, user):
    if not user["password"] or ctx.field("rawUserPwd") != user["password"]:
        raise ApiError(406, "The current password is incorrect")
    user["password"] = new_password(ctx.field("newUserPwd"), ctx.field("sureUserPwd"))
    return "Y", "Password updated"

@route("POST", "credit/nl/forgot/password", public=True)
def reset_password(ctx, user):
    user = registered(ctx.field("phone", "mobilePhone"), 602)
    if user["resetUntil"] < now():
        raise ApiError(605, "Please verify your identity first")
    user["password"] = new_password(ctx.field("newUserPwd", "newPwd"), ctx.field("sureUserPwd", "surePwd"))
    user["resetUntil"] = user["pwdLockUntil"] = 0
    return "Y", "Password reset, please log in"

@route("POST", "credit/apply/set/pwdNode")
def password_node(ctx, user):  # the applicant chose biometrics instead of a password
    user["isFace"] = "Y"
    return "Y", "Application submitted" if advance(user, "3", "05") else "Biometric confirmation saved"

# --- Profile, preferences, account -----------------------------------------------------------------

@route("POST", "credit/selectImageName")
def nick_avatar(ctx, user):
    return {"imagePath": ctx.abs_url(user.get("imagePath")), "nickName": user.get("nickName")}

@route("POST", "credit/selectDefaultImage")
def default_avatars(ctx, user):
    # isDefault marks a system default image: the app sends it back as updateImageName's isDefault.
    return {"imagePaths": [{"imagePath": ctx.abs_url(p), "isDefault": 1} for p in S.settings["defaultAvatars"]]}

@route("POST", "credit/updateImageName")
def update_nick_avatar(ctx, user):
    name, url = ctx.field("name"), ctx.field("url")
    if name is None and url is None:
        raise ApiError(300, "Nothing to update")
    if name is not None:
        if not 1 <= len(name.strip()) <= 20:
            raise ApiError(300, "A nickname has 1 to 20 characters")
        user["nickName"] = name.strip()
    if url is not None:
        path, bucket = re.sub(r"^https?://[^/]+", "", url), "/%s/" % S.settings["oss.bucketName"]
        if path not in S.settings["defaultAvatars"]:
            path = path[len(bucket):] if path.startswith(bucket) else path.lstrip("/")
        if int_of(ctx.field("isDefault", default=0), "isDefault") == 1:
            if path not in S.settings["defaultAvatars"]:
                raise ApiError(300, "Not one of the default avatars")
        elif S.state["files"].get(path, {}).get("userId") != user["userId"]:
            raise ApiError(300, "No uploaded image %r of this account" % path)
        user["imagePath"] = path
    return {}, "Updated"

@route("GET", "credit/promote/query")
def promote_query(ctx, user):
    return dict(user["promote"])

@route("POST", "credit/promote/update")
def promote_update(ctx, user):
    for k in user["promote"]:
        v = ctx.field(k)
        if v is not None:
            if str(v) not in ("0", "1"):
                raise ApiError(300, "%s must be 0 or 1" % k)
            user["promote"][k] = str(v)
    return "".join(user["promote"][k] for k in sorted(user["promote"])), "Updated"

@route("GET", "credit/user/delete/state")
def delete_state(ctx, user):
    return "Y" if user.get("deleteAt") else "N"

@route("GET", "credit/note/delete")
def delete_account(ctx, user):  # removed after "account.deleteCoolingSeconds"
    if open_loans(user, None):
        raise ApiError(300, "The account has a loan that is not repaid yet")
    user["deleteAt"] = now() + float(S.settings["account.deleteCoolingSeconds"])
    live_user(user)
    return {}, "Account deletion requested"

@route("POST", "credit/userDeviceCollection")
def device_collection(ctx, user):
    heads = ("deviceID", "deviceModel", "firm", "systemVersion", "APPVersion")
    rec = {"at": stamp(), "headers": {k: ctx.headers.get(k) for k in heads},
           "body": ctx.body or ctx.raw.decode("utf-8", "replace")}
    os.makedirs(os.path.join(S.folder, "devices"), exist_ok=True)
    with open(os.path.join(S.folder, "devices", "%s.jsonl" % user["userId"]), "a", encoding="utf-8") as f:
        f.write(json.dumps(rec, ensure_ascii=False) + "\n")
    return "stored %d bytes" % len(ctx.raw)

# --- App data: config, version, mark, banners, notices, coupon, to-do, pop-ups ---------------------

@route("POST", "credit/nl/common/config", public=True)
def common_config(ctx, user):
    try:  # a plain JSON key list is honoured; AES-encrypted or empty keys get every config the app reads
        asked = [k for k in json.loads(ctx.field("keys", default="")) if k in CONFIG_KEYS]
    except (TypeError, ValueError):
        asked = CONFIG_KEYS
    return {"configs": {k: str(S.settings[k]) for k in asked}}

def version_tuple(v):
    return tuple(int(x) for x in re.findall(r"\d+", v or ""))

@route("GET", "credit/app/version/check", public=True)
def version_check(ctx, user):
    conf = S.settings["app.version"]
    mine = version_tuple(ctx.headers.get("APPVersion") or (ctx.query.get("version") or [""])[0])
    force = bool(mine) and mine < version_tuple(conf["minimum"])
    remind = bool(mine) and mine < version_tuple(conf["latest"])
    return {"isForceUpdate": "true" if force else "false", "isReminderUpdate": "true" if remind else "false",
            "jumpUrl": conf["jumpUrl"], "message": conf["message"], "newVersion": conf["latest"]}

@route("POST", "credit/bill/appMark")
def app_mark(ctx, user):
    return {"isMark": user["isMark"]}

@route("POST", "credit/bill/updateAppMark")
def update_app_mark(ctx, user):
    user["isMark"], user["markedAt"] = 1, stamp()
    return {}, "Thanks for rating"

def banners(ctx, size):
    return [{"index": b["index"], "url": ctx.abs_url(b["image"]), "jumpPath": ctx.abs_url(b.get("jumpPath")),
             "promoContent": b.get("promoContent"), "login": bool(b.get("login"))}
            for b in sorted(S.settings["banners"], key=lambda b: b["index"]) if b["size"] == size]

@route("POST", "credit/banner/newGetBanner", public=True)
def banners_home(ctx, user):
    return {"bannerBig": banners(ctx, "big"), "bannerSmall": banners(ctx, "small")}

@route("POST", "credit/banner/getBanner", public=True)
def banner_loan(ctx, user):
    return {"image1": (banners(ctx, "loan") or [{"url": None}])[0]["url"]}

@route("GET", "credit/nl/system/notice", public=True)
def system_notice(ctx, user):
    return [{k: n[k] for k in ("endTime", "notice", "startTime", "title", "type")}
            for n in S.settings["notices"] if n["startTime"] <= stamp() <= n["endTime"]]

@route("POST", "credit/coupon/selectIsHaveCoupon")
def have_coupon(ctx, user):
    return {"isHave": "Y" if any(not c["used"] and c["expires"] > now() for c in user["coupons"]) else "N"}

def open_loans(user, code):
    return [l for l in user["loans"] if not l.get("repaid") and code in (None, l.get("productCode"))]

def overdue(loan):
    return str(loan.get("dueDate", "9999")) < date.today().isoformat()

def todo_group(ctx, kind, items, cn, en):
    return {kind + "Dtos": items, "cnName": cn, "enName": en, "name": cn if ctx.lang() == "zh" else en,
            "size": len(items), "type": kind, "overdueNum": sum(1 for i in items if i.get("isOverdue") == "Y")}

@route("POST", "credit/todo/selectTodoInfo")
def todo(ctx, user):  # all five groups, always, each with its size: the home screen reads every one
    soon, repay, cash, credit = (date.today() + timedelta(days=30)).isoformat(), [], [], []
    for l in open_loans(user, None):
        if str(l.get("dueDate", "")) <= soon:
            repay.append({"amt": l.get("amt"), "billId": str(l.get("billId") or ""), "billTime": l.get("dueDate"),
                          "body": "HK$%.2f due %s" % (float(l.get("amt") or 0), l.get("dueDate")),
                          "contractNo": l.get("contractNo"), "isOverdue": "Y" if overdue(l) else "N",
                          "orderId": str(l.get("orderId")), "title": "%s repayment" % l.get("productCode"),
                          "productCode": l.get("productCode")})
    edda = [] if user["eddaSet"] or not open_loans(user, None) else [
        {"title": "Set up eDDA auto-repayment", "body": "Repay on time automatically"}]
    for code in S.settings["products"]:
        node, avl = product_view(user, code)["homeNode"], quota(user, code)["avlAmt"]
        if avl:
            cash.append({"title": "%s credit available" % code, "productCode": code, "amt": avl,
                         "body": "HK$%.2f available" % avl})
        elif node in ("2", "3"):
            credit.append({"title": "Continue your %s application" % code, "productCode": code,
                           "body": "Step %s of 3" % node})
    mgm = [{"title": "Invite friends", "body": "Share your invitation link"}] \
        if in_list(S.settings["vhk.mgm.user.whitelist"], user["userId"]) and cash else []
    return {"repaymentResponseDto": todo_group(ctx, "repayment", repay, "还款", "Repayment"),
            "eddaResponseDto": todo_group(ctx, "edda", edda, "自动还款", "eDDA"),
            "paymentResponseDto": todo_group(ctx, "payment", cash, "提取现金", "Cash"),
            "creditResponseDto": todo_group(ctx, "credit", credit, "申请", "Application"),
            "mgmResponseDto": todo_group(ctx, "mgm", mgm, "邀请", "Invite")}

@route("GET", r"credit/pop/query/(\d+)")
def pop_query(ctx, user):
    kind = int_of(ctx.params[0], "type", 1, 2)
    late = [l for l in open_loans(user, None) if overdue(l)]
    needs_edda = not user["eddaSet"] and open_loans(user, None)
    return {"isCreate": "Y" if kind == 2 and needs_edda else None,
            "isOverdue": "Y" if kind == 1 and late else None, "isOverdueNum": len(late)}

# --- Loans -----------------------------------------------------------------------------------------

def product(code):
    p = S.settings["products"].get(code)
    if not p:
        raise ApiError(300, "Unknown product %r" % code)
    return p

def product_view(user, code):
    """The NodeResponse of one product; a review that has come due ends in approval."""
    p = product(code)
    a = user["apply"].setdefault(code, {"node": "0", "reviewAt": None, "limit": None})
    if a["node"] == "05" and a["reviewAt"] and now() >= a["reviewAt"]:
        a["node"], a["limit"] = "06", p["approvedLimit"]
    return {"homeNode": a["node"], "state": a.get("state") or {"05": "13", "06": "10"}.get(a["node"], "00"),
            "isLowIncome": False, "auditReason": a.get("auditReason")}

def advance(user, frm, to):
    moved = False
    for a in user["apply"].values():
        if a["node"] == frm:
            a["node"], moved = to, True
            if to == "05":
                a["reviewAt"] = now() + float(S.settings["loan.reviewSeconds"])
    return moved

def quota(user, code):
    p = product(code)
    if product_view(user, code)["homeNode"] != "06":
        return {"loanAmt": None, "avlAmt": None, "creditAmt": None, "freeInfo": None}
    limit = float(user["apply"][code]["limit"])
    avl = max(0.0, limit - sum(float(l.get("amt") or 0) for l in open_loans(user, code)))
    return {"loanAmt": min(avl, float(p["maxAmt"])), "avlAmt": avl, "creditAmt": limit,
            "freeInfo": "First %d days interest-free" % p["freeDays"] if p.get("freeDays") else None}

@route("POST", "credit/apply/select/node")
def kkc_node(ctx, user):
    return product_view(user, "KKC")

@route("POST", "credit/clCredit/selectNode")
def cash_node(ctx, user):
    return product_view(user, ctx.field("productCode", default="CL"))

@route("POST", "credit/(apply/search/avl|clCredit/clLimit)")
def quota_api(ctx, user):  # the cash page reads loanAmt as the total limit and avlAmt as what is left
    if ctx.params[0].startswith("apply"):
        return quota(user, "KKC")
    q = quota(user, "CL")
    return dict(q, loanAmt=q["creditAmt"])

@route("POST", "credit/apply/preserve/info")
def save_point(ctx, user):
    info = {k: ctx.field(k) for k in ("firstName", "lastName", "idCard", "sex", "birthday", "birthAddress", "idType")}
    missing = [k for k, v in info.items() if not v]
    if missing:
        raise ApiError(300, "Missing: " + ", ".join(missing))
    user["personalInfo"] = info
    for frm in ("0", "1"):
        advance(user, frm, "2")
    user["applyBatch"] = "B%s%06d" % (datetime.now().strftime("%Y%m%d"), S.next_id())
    return user["applyBatch"]

@route("GET", r"credit/approve/cl/WhiteList/(-?\d+)", public=True)
def cash_white(ctx, user):
    uid = int(ctx.params[0])
    return "Y" if str(uid) in S.state["users"] and in_list(S.settings["cash.whitelist"], uid) else "N"

def may_borrow(user, code):
    if product_view(user, code)["homeNode"] == "05":
        raise ApiError(300, "Your application is under review")
    if product_view(user, code)["homeNode"] != "06":
        raise ApiError(300, "No approved credit line yet")
    if any(overdue(l) for l in open_loans(user, None)):
        raise ApiError(303, "Please repay the overdue amount first")
    return {}

@route("GET", "user/can/loan/state")
def can_loan(ctx, user):
    return may_borrow(user, "KKC")

@route("GET", "credit/can/loan/clState")
def can_loan_cash(ctx, user):
    if not in_list(S.settings["cash.whitelist"], user["userId"]):
        raise ApiError(300, "Cash loans are not open for this account")
    return may_borrow(user, "CL")

@route("GET", r"credit/has/loan/([A-Za-z0-9_]+)")
def has_loan(ctx, user):
    return "Y" if open_loans(user, ctx.params[0]) else "N"

@route("POST", "credit/nl/product/loan/calculator", public=True)
def calculator(ctx, user):
    p = product(ctx.field("productCode"))
    amt = int_of(ctx.field("loanAmt"), "loanAmt", p["minAmt"], p["maxAmt"])
    n = int_of(ctx.field("repaymentNumber"), "repaymentNumber", p["minPeriods"], p["maxPeriods"])

    def monthly(rate):  # annuity: equal monthly payments that repay amt with interest in n months
        return amt / n if rate == 0 else amt * rate / (1 - (1 + rate) ** -n)
    return {"min": round(monthly(p["minMonthlyRate"]), 2), "max": round(monthly(p["maxMonthlyRate"]), 2)}

# --- Bills: seeded per user at first use, then summarised from the stored entries ------------------

def labels():
    return {l["id"]: l for l in S.settings["billLabels"]}

def bills(user):
    if "bills" not in user:  # first use: 3 cards, 15 months of entries, one annual fee a year each
        rnd, today, cards, entries = random.Random(user["userId"]), date.today(), [], []
        spend = [l for l in S.settings["billLabels"] if not l.get("annualFee")]
        fee = next((l for l in S.settings["billLabels"] if l.get("annualFee")), None)
        for bank in S.settings["banks"][:3]:
            card = {"billId": S.next_id(), "bankName": bank["name"], "currency": "HKD", "added": stamp(),
                    "bankNum": "**** **** **** %04d" % rnd.randint(0, 9999), "token": secrets.token_hex(8),
                    "creditLimit": float(rnd.choice([30000, 50000, 80000, 120000]))}
            cards.append(card)
            fee_month = rnd.randint(1, 12)
            for back in range(14, -1, -1):
                y, m = month_shift(today.year, today.month, -back)
                picks = [(rnd.choice(spend), round(rnd.uniform(20, 2500), 2)) for _ in range(rnd.randint(5, 10))]
                if fee and m == fee_month:
                    picks.append((fee, float(rnd.choice([300, 600, 1200, 1800]))))
                for label, amt in picks:
                    d = date(y, m, rnd.randint(1, today.day if back == 0 else monthrange(y, m)[1]))
                    entries.append({"id": S.next_id(), "card": card["billId"], "bankName": bank["name"],
                                    "date": d.isoformat(), "amt": amt, "labelId": label["id"],
                                    "particulars": "%s %s" % (label["name"].upper(), d.strftime("%d%b"))})
        user["bills"] = {"cards": cards, "entries": entries}
    return user["bills"]

def statement(card, entries, y, m):
    """The statement of a card for calendar month (y, m): closes at month end, due 20 days later."""
    rows = [e for e in entries if e["card"] == card["billId"] and e["date"].startswith(ym(y, m))]
    close, bal = date(y, m, monthrange(y, m)[1]), round(sum(e["amt"] for e in rows), 2)
    return {"balance": bal, "minPay": round(min(bal, max(50.0, bal * 0.01)), 2), "date": close,
            "due": close + timedelta(days=20)}

def exempt_steps(card):
    bank = next((x for x in S.settings["banks"] if x["name"] == card["bankName"]), {})
    return ["Call %s on %s within 30 days of the statement date" % (bank.get("allName", card["bankName"]),
                                                                  bank.get("hotline", "its hotline")),
            "Ask for the annual fee of card %s to be waived" % card["bankNum"][-4:],
            "Check the next statement shows the fee reversed"]

@route("POST", "credit/bill/selectBankInfo")
def bank_list(ctx, user):
    names = list(dict.fromkeys(c["bankName"] for c in bills(user)["cards"]))
    return [{"bankName": n, "isDefault": 1 if i == 0 else 0} for i, n in enumerate(names)]

@route("POST", "credit/bill/selectBillApply")
def bill_apply(ctx, user):
    return {"isOpen": "Y" if bills(user)["cards"] else "N"}

@route("POST", "credit/bill/getBillNodeInfo")
def bill_node(ctx, user):  # locked after 3 failed identity checks within a day
    recent = [t for t in user["ekycFails"] if t > now() - DAY]
    if len(recent) >= 3:
        return {"ekyLock": True, "ekyLockReason": "Identity checks failed 3 times; try again after %s"
                % stamp(min(recent) + DAY)}
    return {"ekyLock": False, "ekyLockReason": None}

def summary_months(ctx):
    """SummaryBody period: isLastMonth 2 = one month (month, year); 1 = the last `month` months;
    0 with isLastYear 1 = the previous calendar year."""
    lm = int_of(ctx.field("isLastMonth", default=2), "isLastMonth", 0, 2)
    ly = int_of(ctx.field("isLastYear", default=0), "isLastYear", 0, 1)
    month, today = int_of(ctx.field("month"), "month", 1, 36), date.today()
    if lm == 2:
        return [(int_of(ctx.field("year"), "year", 2000, 2100), int_of(month, "month", 1, 12))]
    if lm == 1:
        return [month_shift(today.year, today.month, -k) for k in range(month)]
    if ly == 1:
        return [(today.year - 1, k) for k in range(1, 13)]
    raise ApiError(300, "Unreadable period: isLastMonth=%s isLastYear=%s" % (lm, ly))

@route("POST", "credit/bill/analyzeSummaryData")
def summary(ctx, user):
    b, labs = bills(user), labels()
    bank, label = ctx.field("bankName", default="ALL") or "ALL", ctx.field("labelName", default="") or ""
    if bank != "ALL" and bank not in {c["bankName"] for c in b["cards"]}:
        raise ApiError(300, "No bills of bank %r" % bank)
    months = {ym(y, m) for y, m in summary_months(ctx)}
    rows = [e for e in b["entries"] if e["date"][:7] in months and bank in ("ALL", e["bankName"])
            and label in ("", labs.get(e["labelId"], {}).get("name"))]
    sorts, fees = {}, []
    for e in rows:
        lab = labs.get(e["labelId"], {"id": e["labelId"], "name": "Others"})
        s = sorts.setdefault(lab["id"], {"labelId": lab["id"], "amt": 0.0, "name": lab["name"], "num": 0,
                                         "url": ctx.abs_url("/static/label-%s.png" % lab["id"]),
                                         "annualFee": 1 if lab.get("annualFee") else 0, "color": lab.get("color")})
        s["amt"], s["num"] = round(s["amt"] + e["amt"], 2), s["num"] + 1
        card = next((c for c in b["cards"] if c["billId"] == e["card"]), None)
        if lab.get("annualFee") and card and not any(f["bankName"] == card["bankName"] for f in fees):
            fees.append({"bankName": card["bankName"], "name": lab["name"], "list": exempt_steps(card)})
    return {"billSortList": sorted(sorts.values(), key=lambda s: -s["amt"]),
            "totalAmt": float(round(sum(e["amt"] for e in rows), 2)), "transactionNum": len(rows),
            "billMoneyFeeList": fees}

@route("POST", "credit/bill/selectBillFee")
def bill_fee(ctx, user):  # annual fees billed in the last 3 months, by month, newest first
    b, labs, today, groups = bills(user), labels(), date.today(), {}
    recent = {ym(*month_shift(today.year, today.month, -k)) for k in range(3)}
    for e in b["entries"]:
        lab = labs.get(e["labelId"], {})
        card = next((c for c in b["cards"] if c["billId"] == e["card"]), None)
        if not lab.get("annualFee") or e["date"][:7] not in recent or not card:
            continue
        st = statement(card, b["entries"], int(e["date"][:4]), int(e["date"][5:7]))
        groups.setdefault(e["date"][:7], []).append({
            "amountIn": 0.0, "amountOut": e["amt"], "amountState": "unpaid" if st["due"] >= today else "billed",
            "balance": st["balance"], "bankName": card["bankName"], "billDate": st["date"].isoformat(),
            "billId": card["billId"], "billMoneyFeeList": [{"list": exempt_steps(card), "name": lab["name"]}],
            "billTransactionId": e["id"], "createdTime": card["added"], "currency": card["currency"], "isSort": 0,
            "particulars": e["particulars"], "token": card["token"], "transactionDate": e["date"],
            "updatedTime": stamp()})
    return [{"time": k, "feeList": v} for k, v in sorted(groups.items(), reverse=True)]

@route("POST", "credit/bill/paymentReminder")
def payment_reminder(ctx, user):  # sortType 0: by due date; 1: by amount, largest first
    sort, b, today = int_of(ctx.field("sortType"), "sortType", 0, 1), bills(user), date.today()
    last = ym(*month_shift(today.year, today.month, -1))
    out = []
    for card in b["cards"]:
        months = sorted({e["date"][:7] for e in b["entries"] if e["card"] == card["billId"] and e["date"][:7] <= last})
        if not months:
            continue
        st = statement(card, b["entries"], int(months[-1][:4]), int(months[-1][5:]))
        days = (st["due"] - today).days
        bank = next((x for x in S.settings["banks"] if x["name"] == card["bankName"]), {})
        out.append({"billId": card["billId"], "bankAllName": bank.get("allName", card["bankName"]),
                    "bankName": card["bankName"], "bankNum": card["bankNum"], "creditLimit": card["creditLimit"],
                    "currency": card["currency"], "lastStatementBalance": st["balance"],
                    "minimumPaymentAmount": st["minPay"], "payDate": st["due"].isoformat(),
                    "statementDate": st["date"].isoformat(), "token": card["token"],
                    "advert": ("Due in %d days" % days) if days >= 0 else ("Overdue by %d days" % -days),
                    "isBlackout": 0 if months[-1] == last else 1})  # 1: no statement for last month
    out.sort(key=(lambda x: x["payDate"]) if sort == 0 else (lambda x: -x["lastStatementBalance"]))
    return {"bankBillList": out, "contributionAmt": float(round(sum(x["lastStatementBalance"] for x in out), 2)),
            "systemTime": today.isoformat()}

@route("POST", "credit/bill/deleteBillInfo")
def delete_bill(ctx, user):
    b, bill_id = bills(user), int_of(ctx.field("billId"), "billId")
    int_of(ctx.field("sortType", default=0), "sortType", 0, 1)
    if not any(c["billId"] == bill_id for c in b["cards"]):
        raise ApiError(300, "No bill %s" % bill_id)
    b["cards"] = [c for c in b["cards"] if c["billId"] != bill_id]
    b["entries"] = [e for e in b["entries"] if e["card"] != bill_id]
    return {}, "Bill deleted"

# --- Liveness biz tokens and eKYC transactions: issued here, finished via /stub/sdk/done, judged here

def sdk_open(kind, phone=None, user=None, extra=None):
    rec = dict(extra or {}, kind=kind, phone=phone, userId=user["userId"] if user else None, created=now(),
               done=False, passed=None, used=False)
    sid = secrets.token_hex(16)
    S.state["sdk"] = {k: v for k, v in S.state["sdk"].items() if v["created"] > now() - DAY}
    S.state["sdk"][sid] = rec
    return sid

def sdk_check(sid, kind, phone=None, user=None):
    """Judges a finished verification once; returns (record, account it belongs to)."""
    rec = S.state["sdk"].get(sid or "")
    if not rec or rec["kind"] != kind:
        raise ApiError(602, "Unknown verification")
    if rec["used"]:
        raise ApiError(602, "This verification has already been used")
    if now() > rec["created"] + SDK_TTL:
        raise ApiError(602, "This verification has expired")
    if not rec["done"]:
        raise ApiError(602, "The verification has not been completed")
    if (phone and rec["phone"] and phone != rec["phone"]) or (user and rec["userId"] not in (None, user["userId"])):
        raise ApiError(601, "This verification belongs to another account")
    rec["used"] = True
    owner = user or find_user(rec["phone"] or "")
    if not owner:
        raise ApiError(602, "The account no longer exists")
    if not rec["passed"]:
        owner["ekycFails"] = [t for t in owner["ekycFails"] if t > now() - DAY] + [now()]
        raise ApiError(int(rec.get("code") or 602), rec.get("message") or "Identity verification failed")
    if rec.get("identity"):
        owner["identity"], owner["isEkyc"] = rec["identity"], "Y"
    return rec, owner

def biz_token(kind, phone, user=None):
    started = time.perf_counter()
    sid = sdk_open(kind, phone, user)
    return {"biz_token": sid, "request_id": secrets.token_hex(8), "result_code": 1000,
            "time_used": int((time.perf_counter() - started) * 1000)}

def ekyc_init(ctx, kind, user, session_user=None):
    fails = [t for t in user["ekycFails"] if t > now() - DAY]
    if len(fails) >= 3:
        return {"result": {"resultCode": "LIMIT", "resultStatus": "F", "resultMessage":
                           "Too many failed checks; try again after %s" % stamp(min(fails) + DAY)},
                "transactionId": "", "rsaPubKey": ""}
    extra = {k: ctx.field(k) for k in ("metaInfo", "serviceLevel", "docType", "v")}
    sid = sdk_open(kind, user["phone"], session_user, extra)
    cfg = dict(transactionId=sid, serviceLevel=extra["serviceLevel"], docType=extra["docType"],
               doneUrl=ctx.base + "/stub/sdk/done", uploadUrl=ctx.base + BEHAVIOR_UPLOAD, logUrl=ctx.base,
               behaviorCfg=json.dumps(S.settings["ekyc.behaviorCfg"]))
    return {"result": {"resultCode": "SUCCESS", "resultMessage": "ok", "resultStatus": "S"},
            "clientCfg": json.dumps(cfg), "transactionId": sid, "rsaPubKey": ""}  # no RSA key on this stand-in

def drabelio_result(rec, owner):
    ident = rec.get("identity") or owner.get("identity") or {}
    out = {"ekycResult": "SUCCESS", "result": {"resultCode": "SUCCESS", "resultMessage": "ok", "resultStatus": "S"},
           "extBasicInfo": {"certName": ident.get("FULL_NAME"), "certType": rec.get("docType")}}
    if ident:
        out["extIdInfo"] = {"docEdition": int(rec.get("docEdition") or 1), "ekycResultDoc": "SUCCESS",
                            "ocrResult": ident}
    if rec.get("faceScore") is not None and rec.get("faceQuality") is not None:
        out["extFaceInfo"] = {"ekycResultFace": "SUCCESS", "faceLivenessResult": "SUCCESS",
                              "faceQuality": float(rec["faceQuality"]), "faceScore": int(rec["faceScore"])}
    return out

@route("POST", "credit/face/checkFace", public=True)
def use_face_plus(ctx, user):
    return "Y" if yes(S.settings["user.face.plus.use"]) else "N"

@route("POST", "credit/face/getToken/login", public=True)
def face_login_token(ctx, user):
    return biz_token("face-login", registered(ctx.field("phone", "mobilePhone"))["phone"])

@route("POST", "credit/face/checkResult/login", public=True)
def face_login_result(ctx, user):
    _, owner = sdk_check(ctx.field("bizToken", "token", "biz_token"), "face-login", ctx.field("phone", "mobilePhone"))
    return issue_token(ctx, owner, "face")

@route("POST", "credit/face/getToken/payment")
def face_pay_token(ctx, user):
    return biz_token("face-pay", user["phone"], user)

@route("POST", "credit/face/checkResult/payment")
def face_pay_result(ctx, user):
    sdk_check(ctx.field("bizToken", "token"), "face-pay", user=user)
    user["payVerified"] = {"scene": ctx.field("type"), "at": stamp()}
    return {}, "Verified"

@route("POST", "user/ekyc/realid/initialize")
def realid_init(ctx, user):
    return ekyc_init(ctx, "ekyc-realid", user, user)

@route("POST", "user/realid/checkresult")
def realid_result(ctx, user):
    return drabelio_result(*sdk_check(ctx.field("transactionId"), "ekyc-realid", user=user))

@route("POST", "credit/apply/realid/checkresult")
def apply_realid_result(ctx, user):
    rec, owner = sdk_check(ctx.field("transactionId"), "ekyc-realid", user=user)
    user["isEkyc"], user["ekycType"] = "Y", ctx.field("ekycType")
    advance(user, "2", "3")
    return drabelio_result(rec, owner)

@route("POST", "credit/connect/initialize", public=True)
def forgot_init(ctx, user):
    return ekyc_init(ctx, "ekyc-forgot", registered(ctx.field("phone"), 602))

@route("POST", "credit/connect/checkresult", public=True)
def forgot_result(ctx, user):
    _, owner = sdk_check(ctx.field("transactionId"), "ekyc-forgot", ctx.field("phone"))
    owner["resetUntil"] = now() + 600  # 10 minutes to set a new password
    return {}, "Identity verified"

@route("POST", "credit/connect/initialize/login", public=True)
def ekyc_login_init(ctx, user):
    return ekyc_init(ctx, "ekyc-login", registered(ctx.field("phone")))

@route("POST", "credit/connect/checkresult/login", public=True)
def ekyc_login_result(ctx, user):
    _, owner = sdk_check(ctx.field("transactionId"), "ekyc-login", ctx.field("phone", "mobile"))
    return issue_token(ctx, owner, "ekyc")

@route("POST", "credit/connectNew/initialize/payment")
def ekyc_pay_init(ctx, user):
    return ekyc_init(ctx, "ekyc-pay", user, user)

@route("POST", "credit/connectNew/checkresult/payment")
def ekyc_pay_result(ctx, user):
    sdk_check(ctx.field("transactionId"), "ekyc-pay", user=user)
    user["payVerified"] = {"scene": ctx.field("ekycScene"), "at": stamp()}
    return {}, "Verified"

# --- Uploads: STS-like keys, object PUT/GET (path style or virtual host), statement PDFs -----------

def new_key():
    return datetime.now().strftime("%Y%m%d%H%M%S") + secrets.token_hex(4)

@route("GET", r"credit/oss/generation/key/([^/]+)/([^/]+)")
def file_key(ctx, user):
    policy, module = ctx.params
    sub = (ctx.query.get("dir") or ["/credit/"])[0].strip("/") or "credit"
    if policy != "upload" or not re.match(r"^[A-Za-z0-9_-]+$", sub):
        raise ApiError(300, "Unknown policy %r or directory %r" % (policy, sub))
    key_id = "STS." + secrets.token_hex(8)
    cred = {"userId": user["userId"], "secret": secrets.token_urlsafe(24), "token": secrets.token_urlsafe(48),
            "root": "app/%s/%s/" % (user["userId"], sub), "module": module, "expires": now() + 3600}
    S.state["sts"] = {k: v for k, v in S.state["sts"].items() if v["expires"] > now()}
    S.state["sts"][key_id] = cred
    return {"accessKeyId": key_id, "accessKeySecret": cred["secret"], "bucketName": S.settings["oss.bucketName"],
            "endpoint": ctx.base, "fileKey": new_key(), "rootDirectory": cred["root"], "securityToken": cred["token"]}

@route("GET", r"credit/test/nl/oss/get/(.+)", public=True)
def test_file_key(ctx, user):
    for key, meta in S.state["files"].items():
        if ctx.params[0] in key:
            return "%s/%s/%s" % (ctx.base, meta["bucket"], key)
    raise ApiError(300, "No stored object for %r" % ctx.params[0])

@route("POST", "credit/apply/uploadStatementPdf")
def upload_statement(ctx, user):
    ctype = ctx.headers.get("Content-Type") or ""
    if "multipart/form-data" not in ctype:
        raise ApiError(300, "Expected a multipart upload")
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + ctx.raw)
    part = next((p for p in msg.iter_parts() if p.get_filename()), None)
    data = part.get_payload(decode=True) if part else None
    if not data or not data.startswith(b"%PDF") or len(data) > 10 * 1024 * 1024:
        raise ApiError(300, "Expected one PDF file of at most 10 MB")
    key, folder = new_key(), os.path.join(S.folder, "statements", str(user["userId"]))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, key + ".pdf"), "wb") as f:
        f.write(data)
    user.setdefault("statements", []).append({"fileKey": key, "name": part.get_filename(), "size": len(data),
                                              "at": stamp()})
    return key, "Uploaded"

def oss_object(handler, method, bucket, key, raw):
    """The Aliyun OSS object API as far as PutObject (STS-signed) and GetObject go."""
    path = os.path.join(S.folder, "oss", bucket, *[p for p in key.split("/") if p not in ("", ".", "..")])
    if method == "GET":
        if not os.path.isfile(path):
            return handler.send_xml(404, "NoSuchKey", "The specified key does not exist.")
        with open(path, "rb") as f:
            return handler.send_bytes(200, f.read(), S.state["files"].get(key, {}).get("type", "image/jpeg"))
    m = re.match(r"^OSS ([^:]+):", handler.headers.get("Authorization") or "")
    cred = S.state["sts"].get(m.group(1)) if m else None
    if not cred or cred["expires"] < now():
        return handler.send_xml(403, "InvalidAccessKeyId", "The access key is unknown or expired.")
    if handler.headers.get("x-oss-security-token") != cred["token"]:
        return handler.send_xml(403, "InvalidSecurityToken", "The security token does not match.")
    if bucket != S.settings["oss.bucketName"] or not key.startswith(cred["root"]):
        return handler.send_xml(403, "AccessDenied", "The key is outside %s" % cred["root"])
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(raw)
    etag = hashlib.md5(raw).hexdigest().upper()
    S.state["files"][key] = {"bucket": bucket, "size": len(raw), "etag": etag, "userId": cred["userId"],
                             "type": handler.headers.get("Content-Type") or "application/octet-stream", "at": stamp()}
    S.save()
    handler.send_response(200)
    for k, v in (("ETag", '"%s"' % etag), ("x-oss-request-id", secrets.token_hex(12)), ("Content-Length", "0")):
        handler.send_header(k, v)
    handler.end_headers()

# --- The eKYC SDK's own server: behaviour uploads (a protobuf blob) and log files -------------------

BEHAVIOR_UPLOAD, LOG_UPLOAD = "/stub/sdk/behavior", "/loggw/logUpload.do"

def proto_fields(raw):
    """{field number: value} of a protobuf message (varints as int, length-delimited as bytes)."""
    out, i = {}, 0
    def varint():
        nonlocal i
        shift = value = 0
        while True:
            b = raw[i]
            i += 1
            value |= (b & 0x7F) << shift
            shift += 7
            if not b & 0x80:
                return value
    while i < len(raw):
        key = varint()
        if key & 7 == 0:
            out[key >> 3] = varint()
        elif key & 7 == 2:
            n = varint()
            out[key >> 3], i = raw[i:i + n], i + n
            if i > len(raw):
                raise ValueError("truncated")
        else:
            raise ValueError("wire type %d" % (key & 7))
    return out

def behavior_upload(headers, raw):
    """Judges a behaviour blob (1 type, 2 bisToken, 3 invtpType, 4 extInfo, 5 content, 6 format) for the
    eKYC transaction it names: collected rows pass it (1001, the transaction is then done, its check passed or,
    with settings ekyc.refuseCode, refused with that code) unless settings ekyc.behaviorCode is 2002; none, or
    rows so judged, is a quality failure (2002), the last allowed one (settings ekyc.behaviorTries) ends it (2001)."""
    try:
        f = proto_fields(raw)
    except (ValueError, IndexError):
        raise ApiError(300, "The blob is not a protobuf message")
    token = f.get(2, b"").decode("utf-8", "replace")
    rec = S.state["sdk"].get(token)
    if not rec or not rec["kind"].startswith("ekyc") or rec["done"] or now() > rec["created"] + SDK_TTL:
        raise ApiError(602, "Unknown, finished or expired transaction")
    content, rows = f.get(5, b""), 0
    if headers.get("X-Blob-Key"):
        rows = len(content)  # encrypted: only its presence can be seen here
    else:
        try:
            for module in json.loads(content.decode("utf-8")):
                rows += len(module.get("collectMotionData") or []) + len(module.get("collectSensorData") or [])
        except (ValueError, AttributeError, TypeError):
            rows = 0
    folder = os.path.join(S.folder, "behavior")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "%s-%s.bin" % (token, int(now() * 1000))), "wb") as out:
        out.write(raw)
    if rows and int(S.settings["ekyc.behaviorCode"]) == 1001:
        refuse = int(S.settings["ekyc.refuseCode"] or 0)
        rec.update(done=True, passed=not refuse, code=refuse or None, behaviorType=f.get(1, b"").decode())
        return {"productRetCode": 1001, "subCode": "", "subMsg": "passed"}
    rec["behaviorFails"] = rec.get("behaviorFails", 0) + 1
    if rec["behaviorFails"] >= int(S.settings["ekyc.behaviorTries"]):
        rec.update(done=True, passed=False, code=602, message="Too many failed behaviour checks")
        return {"productRetCode": 2001, "subCode": "Z2006", "subMsg": "Too many attempts"}
    return {"productRetCode": 2002, "subCode": "Z2007",
            "subMsg": "Quality check failed" if rows else "No behaviour data collected"}

def log_upload(headers, raw):
    """A log file of the SDK's log library: stored as DIR/logs/<appId>-<ms>.log."""
    text = raw.decode("utf-8", "replace")
    lines = [l for l in text.splitlines() if l.strip()]
    if not lines:
        raise ApiError(300, "Empty log")
    folder = os.path.join(S.folder, "logs")
    os.makedirs(folder, exist_ok=True)
    app = re.sub(r"[^A-Za-z0-9_-]", "_", headers.get("appId") or "app")
    with open(os.path.join(folder, "%s-%s.log" % (app, int(now() * 1000))), "w", encoding="utf-8") as out:
        out.write(text)
    return {"lines": len(lines)}

# --- Stand-in controls, static images, pages -------------------------------------------------------

def stub_control(ctx, method, path):
    if path == "/stub/sdk/done" and method == "POST":
        rec = S.state["sdk"].get(str(ctx.field("id", "transactionId", "bizToken", default="")))
        if not rec:
            raise ApiError(602, "Unknown verification")
        passed = ctx.field("passed", default=True) is not False
        rec.update({"done": True, "passed": passed, "code": ctx.field("code", default=None if passed else 602),
                    **{k: ctx.field(k) for k in ("message", "identity", "faceScore", "faceQuality")}})
        return {"kind": rec["kind"], "passed": passed}
    if path == "/stub/settings":
        S.settings.update(ctx.body if method == "POST" else {})
        return S.settings
    if path == "/stub/state":
        user = need_session(ctx)
        user.update({k: v for k, v in ctx.body.items() if k not in ("userId", "phone")} if method == "POST" else {})
        return user
    raise ApiError(404, "No such control")

def png(name, size=64):
    """A plain square in a colour of its own: the banner, label and avatar images."""
    rgb = hashlib.md5(name.encode()).digest()[:3]
    rows = b"".join(b"\x00" + rgb * size for _ in range(size))

    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

def page_html(path, query):
    page = PAGES.get(path.rstrip().rstrip("/") or "/")
    if not page:
        return None
    if page == "protocol":
        page = "protocol: %s" % (query.get("name") or ["?"])[0]
    esc = lambda s: s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    params = "".join("<li>%s = %s</li>" % (esc(k), esc(", ".join(v))) for k, v in sorted(query.items()))
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>%s</title></head><body><h1>%s</h1>"
            "<p>Stand-in page of the app's web content at <code>%s</code>.</p><ul>%s</ul></body></html>"
            % (esc(page), esc(page), esc(path), params))

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StubBackend/1.0"

    def log_message(self, fmt, *args):
        sys.stdout.write("%s %s\n" % (stamp(), fmt % args))
        sys.stdout.flush()

    def send_bytes(self, status, data, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def send_json(self, status, obj):
        self.send_bytes(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send_xml(self, status, code, msg):
        body = ('<?xml version="1.0" encoding="UTF-8"?>\n<Error><Code>%s</Code><Message>%s</Message>'
                '<RequestId>%s</RequestId></Error>' % (code, msg, secrets.token_hex(12)))
        self.send_bytes(status, body.encode(), "application/xml")

    def do_GET(self):  # also HEAD, POST, PUT and DELETE
        self.dispatch("GET" if self.command == "HEAD" else self.command)

    do_HEAD = do_POST = do_PUT = do_DELETE = do_GET

    def dispatch(self, method):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        url = urlsplit(self.path)
        path, query = "/" + unquote(url.path).lstrip("/"), parse_qs(url.query)
        bucket, host = S.settings["oss.bucketName"], (self.headers.get("Host") or "").split(":")[0]
        first, _, rest = path.lstrip("/").partition("/")
        with S.lock:
            if host.startswith(bucket + ".") and method in ("PUT", "GET"):  # virtual-host style
                return oss_object(self, method, bucket, path.lstrip("/"), raw)
            if first == bucket and rest and method in ("PUT", "GET"):  # path style (IP endpoints)
                return oss_object(self, method, bucket, rest, raw)
            if path.startswith("/static/") and path.endswith(".png") and method == "GET":
                return self.send_bytes(200, png(path), "image/png")
            if path in (BEHAVIOR_UPLOAD, LOG_UPLOAD) and method == "POST":
                return self.sdk_server(path, raw)
            at = path.find("/api/")  # whatever the base URL's path, the app's paths start at /api/
            if at >= 0 or path.startswith("/stub/"):
                return self.api(method, path[max(at, 0):], query, raw)
            html = page_html(path, query) if method == "GET" else None
            if html is None:
                return self.send_json(404, {"code": 404, "msg": "No such path: " + path, "data": None})
            self.send_bytes(200, html.encode("utf-8"), "text/html; charset=utf-8")

    def sdk_server(self, path, raw):
        try:
            answer = {"code": 200, "msg": "success",
                      "data": (behavior_upload if path == BEHAVIOR_UPLOAD else log_upload)(self.headers, raw)}
        except ApiError as e:
            answer = {"code": e.code, "msg": e.msg, "data": None}
        S.save()
        self.send_json(200, answer)

    def api(self, method, path, query, raw):
        text = raw.decode("utf-8", "replace").strip()
        try:
            body = json.loads(text) if text[:1] in ("{", "[") else {}
        except ValueError:
            return self.send_json(200, {"code": 300, "msg": "The body is not valid JSON", "data": None})
        ctx = Ctx(self, body if isinstance(body, dict) else {}, raw, query)
        try:
            if path.startswith("/stub/"):
                data = stub_control(ctx, method, path)
            else:
                hit = next(((rx.match(path), fn, public) for m, rx, fn, public in ROUTES
                            if m == method and rx.match(path)), None)
                if not hit:
                    status = 405 if any(rx.match(path) for _, rx, _, _ in ROUTES) else 404
                    return self.send_json(status, {"code": status, "msg": "No %s %s" % (method, path), "data": None})
                ctx.params = hit[0].groups()
                data = hit[1](ctx, None if hit[2] else need_session(ctx))
            data, msg = data if isinstance(data, tuple) else (data, "success")
            answer = {"code": 200, "msg": msg, "data": data}
        except ApiError as e:
            answer = {"code": e.code, "msg": e.msg, "data": None}
        except Exception as e:  # a slip of this stand-in: say so in the envelope and keep serving
            traceback.print_exc()
            answer = {"code": 500, "msg": "Stand-in error: %r" % e, "data": None}
        S.save()
        self.send_json(200, answer)

def main():
    global S
    ap = argparse.ArgumentParser(description="Stand-in for the app's backend")
    ap.add_argument("--port", type=int, default=int(os.environ.get("STUB_BACKEND_PORT") or 8090))
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    args = ap.parse_args()
    S = Store(os.path.abspath(args.data))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Stub backend on http://127.0.0.1:%d/ (data in %s)" % (args.port, S.folder), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()

if __name__ == "__main__":
    main()
