# Writes the stand-in server's placeholder images: small solid-colour PNGs named by data.xml.
# Run from this folder: python3 make_images.py (writes them into img/)
import struct, zlib

IMAGES = {
    "cat_gastronomia.png": (64, 64, (200, 60, 40)),
    "cat_turismo.png": (64, 64, (40, 120, 200)),
    "cat_entretenimiento.png": (64, 64, (150, 60, 170)),
    "cat_compras.png": (64, 64, (40, 160, 90)),
    "banner.png": (320, 60, (240, 180, 20)),
    "filler.png": (100, 100, (220, 220, 220)),
    "detalle.png": (200, 120, (90, 90, 90)),
    "promo_rojo.png": (48, 48, (210, 40, 40)),
    "promo_naranja.png": (48, 48, (240, 140, 20)),
    "promo_verde.png": (48, 48, (40, 170, 60)),
    "promo_azul.png": (48, 48, (30, 90, 200)),
}

def chunk(kind, body):
    return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)

def png(width, height, rgb):
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

for name, (w, h, rgb) in IMAGES.items():
    with open("img/" + name, "wb") as f:
        f.write(png(w, h, rgb))
