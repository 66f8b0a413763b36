#!/usr/bin/env python3
"""Stand-in for Veldatia's backend, whose real server can't be reached from here.

A small working replacement of the JSON web API that the app calls: plain HTTP, standard
library only, state kept in memory while it runs. Every request is routed by the last segment
of its path, since the app's URLs differ in their prefixes. Replies are {"error": bool,
"message": ...}. Any other GET is answered with a placeholder PNG, for the app's images.

Usage: python3 stubs/backend.py PORT
"""
import json
import random
import struct
import sys
import threading
import zlib
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

# (id, name, image, parent_id, price): top-level services have parent "0"
SERVICES = [
    ("1", "AC Repair", "ac.png", "0", "0"),
    ("2", "Carpentry", "carpentry.png", "0", "0"),
    ("3", "Electrical", "electrical.png", "0", "0"),
    ("4", "Plumbing", "plumbing.png", "0", "0"),
    ("5", "House Cleaning", "cleaning.png", "0", "0"),
    ("11", "AC Service", "ac_service.png", "1", "499"),
    ("12", "AC Gas Refill", "ac_gas.png", "1", "1499"),
    ("21", "Furniture Repair", "furniture.png", "2", "349"),
    ("22", "Door Fitting", "door.png", "2", "599"),
    ("31", "Wiring", "wiring.png", "3", "299"),
    ("32", "Fan Installation", "fan.png", "3", "199"),
    ("41", "Tap Repair", "tap.png", "4", "149"),
    ("42", "Pipe Leakage", "pipe.png", "4", "249"),
    ("51", "Deep Cleaning", "deep.png", "5", "2499"),
    ("52", "Kitchen Cleaning", "kitchen.png", "5", "999"),
]
PROMOCODES = [
    ("SAVE50", "Flat 50 off on any order", "50"),
    ("FIRST100", "100 off on your first booking", "100"),
]
PENDING, CANCELLED, RESCHEDULED = 1, 3, 4


class State:
    def __init__(self):
        self.lock = threading.Lock()
        self.users = {}  # phone -> user
        self.bookings = []
        self.next_user_id = 1
        self.next_booking_id = 1001
        self.next_item_id = 1


STATE = State()


def find_item(item_id):
    for booking in STATE.bookings:
        for item in booking["serviceList"]:
            if str(item["id"]) == str(item_id):
                return item
    return None


def get_service_list(body):
    keys = ("id", "name", "image", "parent_id", "price")
    return False, [dict(zip(keys, service)) for service in SERVICES]


def login_signup(body):
    phone = str(body.get("phone", ""))
    if not phone:
        return True, "phone is required"
    user = STATE.users.get(phone)
    if user is None:
        user = {"id": STATE.next_user_id, "name": "", "email": "", "phone": phone}
        STATE.next_user_id += 1
        STATE.users[phone] = user
    # the real server would text this code to the phone
    user["OtpIs"] = "%04d" % random.randint(0, 9999)
    return False, user


def get_promocode_list(body):
    keys = ("promocode", "description", "amount")
    return False, [dict(zip(keys, code)) for code in PROMOCODES]


def apply_promocode(body):
    wanted = str(body.get("promocode", "")).strip().upper()
    for code in PROMOCODES:
        if code[0] == wanted:
            return False, dict(zip(("promocode", "description", "amount"), code))
    return True, "Promocode is not valid"


def proceed_order(body):
    items = body.get("serviceList") or []
    if not items:
        return True, "serviceList is required"
    booking = dict(body)
    booking["bookingId"] = str(STATE.next_booking_id)
    STATE.next_booking_id += 1
    booking["timestamp"] = datetime.now().strftime("%Y-%m-%d %H:%M:%S")
    booking["serviceList"] = []
    for item in items:
        item = dict(item, id=STATE.next_item_id, status=PENDING)
        STATE.next_item_id += 1
        booking["serviceList"].append(item)
    STATE.bookings.append(booking)
    return False, booking


def get_booking_history(body):
    user_id = str(body.get("user_id", ""))
    mine = [b for b in STATE.bookings if str(b.get("userId")) == user_id]
    return False, list(reversed(mine))


def cancel_booking(body):
    item = find_item(body.get("id"))
    if item is None:
        return True, "Booking not found"
    item["status"] = CANCELLED
    return False, item


def reschedule_booking(body):
    item = find_item(body.get("id"))
    if item is None:
        return True, "Booking not found"
    if not body.get("serviceDate") or not body.get("serviceTime"):
        return True, "serviceDate and serviceTime are required"
    item.update(serviceDate=body["serviceDate"], serviceTime=body["serviceTime"], status=RESCHEDULED)
    return False, item


ROUTES = {
    "getServiceList": get_service_list,
    "loginSignup": login_signup,
    "getPromocodeList": get_promocode_list,
    "applyPromocode": apply_promocode,
    "proceedOrder": proceed_order,
    "getBookingHistory": get_booking_history,
    "cancelBooking": cancel_booking,
    "rescheduleBooking": reschedule_booking,
}


def placeholder_png(size=64, rgb=(0x42, 0xA5, 0xF5)):
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


PNG = placeholder_png()


class Handler(BaseHTTPRequestHandler):
    def send(self, status, content_type, data):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.send(200, "image/png", PNG)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        route = ROUTES.get(self.path.split("?")[0].rstrip("/").rsplit("/", 1)[-1])
        if route is None:
            return self.send(404, "application/json", b'{"error": true, "message": "unknown endpoint"}')
        try:
            body = json.loads(raw) if raw.strip() else {}
        except ValueError:
            return self.send(400, "application/json", b'{"error": true, "message": "invalid JSON"}')
        with STATE.lock:
            error, message = route(body)
        self.send(200, "application/json", json.dumps({"error": error, "message": message}).encode())

    def log_message(self, fmt, *args):
        sys.stderr.write("backend: " + fmt % args + "\n")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("backend listening on port %d" % server.server_address[1], flush=True)
    server.serve_forever()
