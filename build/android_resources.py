#!/usr/bin/env python3
"""Build step (generate-sources): puts the AARs' classes on the class path, makes the R classes with
Debian's aapt (aapt 1) and the resource package that Robolectric loads.

usage: android_resources.py PROJECT_DIR BUILD_DIR ANDROID_ALL_DIR
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

project, out, android_all_dir = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"
AAPT_NS = "http://schemas.android.com/aapt"
APP_PACKAGE = "com.system.launcher.ios14"
classes_dir = os.path.join(out, "classes")
work = os.path.join(out, "android")
os.makedirs(classes_dir, exist_ok=True)
os.makedirs(work, exist_ok=True)


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return r.stdout


def stamp_ok(path, key):
    return os.path.exists(path) and open(path).read() == key


# 1. Unpack each AAR: its jars into classes/, its res/ rewritten for aapt 1.
libraries = []  # (package, res dir)
for aar in sorted(glob.glob(os.path.join(out, "aars", "*.aar"))):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(work, "aar", name)
    key = str(os.path.getsize(aar)) + "-v6"
    stamp = os.path.join(dest, ".stamp")
    if not stamp_ok(stamp, key):
        shutil.rmtree(dest, ignore_errors=True)
        os.makedirs(dest)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if (n.endswith(".class") and not n.startswith("META-INF/")) or n.endswith(".kotlin_module"):
                            z.extract(n, classes_dir)
        if os.path.isdir(os.path.join(dest, "res")):
            sys.path.insert(0, os.path.dirname(__file__))
            from aapt1_rewrite import rewrite
            rewrite(os.path.join(dest, "res"), os.path.join(dest, "res1"))
        open(stamp, "w").write(key)
    manifest = ET.parse(os.path.join(dest, "AndroidManifest.xml")).getroot()
    rtxt = os.path.join(dest, "R.txt")
    has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
    if os.path.isdir(os.path.join(dest, "res1")) or has_r:
        libraries.append((manifest.get("package"), os.path.join(dest, "res1") if os.path.isdir(os.path.join(dest, "res1")) else None, has_r))

# 2. A small "android" package with the public ids that are newer than Debian's framework-res.
extra_apk = os.path.join(work, "android-extra.apk")
jar = glob.glob(os.path.join(android_all_dir, "android-all-*.jar"))[0]
if not os.path.exists(extra_apk):
    have = set()
    for line in run(["aapt", "dump", "resources", FRAMEWORK]).splitlines():
        m = re.search(r"spec resource 0x[0-9a-f]+ android:(\w+)/(\S+?):", line)
        if m:
            have.add((m.group(1), m.group(2)))
    types = ["attr", "color", "dimen", "drawable", "id", "string", "style", "integer", "bool", "array", "anim",
             "animator", "interpolator", "layout", "fraction", "plurals", "transition", "xml", "mipmap", "raw"]
    cls = ["android.R$" + t for t in types]
    text = run(["javap", "-constants", "-cp", jar] + cls)
    res = os.path.join(work, "android-extra", "res")
    shutil.rmtree(os.path.dirname(res), ignore_errors=True)
    os.makedirs(os.path.join(res, "values"))
    publics, defs = [], []
    current = None
    for line in text.splitlines():
        m = re.match(r".*class android\.R\$(\w+)", line)
        if m:
            current = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
        if not m or current is None:
            continue
        fname, value = m.group(1), int(m.group(2)) & 0xffffffff
        rname = fname
        if current == "style":
            rname = fname.replace("_", ".")
        if (current, rname) in have or (value >> 24) != 1:
            continue
        publics.append('<public type="%s" name="%s" id="0x%08x"/>' % (current, rname, value))
        if current == "attr":
            defs.append('<attr name="%s" format="reference|string|color|dimension|boolean|integer|float|fraction"/>' % rname)
        elif current == "color":
            defs.append('<color name="%s">#ff808080</color>' % rname)
        elif current == "dimen":
            defs.append('<dimen name="%s">0dp</dimen>' % rname)
        elif current == "style":
            defs.append('<style name="%s"/>' % rname)
        elif current == "string":
            defs.append('<string name="%s">%s</string>' % (rname, rname))
        elif current == "integer":
            defs.append('<integer name="%s">0</integer>' % rname)
        elif current == "bool":
            defs.append('<bool name="%s">false</bool>' % rname)
        elif current == "id":
            defs.append('<item type="id" name="%s"/>' % rname)
        elif current == "drawable":
            defs.append('<drawable name="%s">#00000000</drawable>' % rname)
        elif current == "array":
            defs.append('<array name="%s"/>' % rname)
        else:
            publics.pop()
    with open(os.path.join(res, "values", "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(defs + publics) + "\n</resources>\n")
    man = os.path.join(work, "android-extra", "AndroidManifest.xml")
    with open(man, "w") as f:
        f.write('<manifest xmlns:android="%s" package="android"/>\n' % ANDROID_NS)
    run(["aapt", "package", "-f", "-x", "-M", man, "-S", res, "-F", extra_apk])

# 3. The app's R classes and resource package.
gen_raw = os.path.join(work, "r-raw")
gen = os.path.join(out, "generated-sources", "r")
shutil.rmtree(gen_raw, ignore_errors=True)
os.makedirs(gen_raw)
apk = os.path.join(out, "app.ap_")
manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
       "-I", FRAMEWORK, "-I", extra_apk, "-J", gen_raw, "-F", apk]
if os.path.isdir(os.path.join(project, "src", "main", "res")):
    cmd += ["-S", os.path.join(project, "src", "main", "res")]
for pkg, res, has_r in libraries:
    if res:
        cmd += ["-S", res]
extra = sorted({pkg for pkg, res, has_r in libraries if has_r and pkg != APP_PACKAGE})
if extra:
    cmd += ["--extra-packages", ":".join(extra)]
if os.path.isdir(os.path.join(project, "src", "main", "assets")):
    cmd += ["-A", os.path.join(project, "src", "main", "assets")]
run(cmd)

# R.java is mostly javadoc: strip the comments so that javac is fast.
shutil.rmtree(gen, ignore_errors=True)
comment = re.compile(r"/\*.*?\*/", re.S)
for src in glob.glob(os.path.join(gen_raw, "**", "R.java"), recursive=True):
    dst = os.path.join(gen, os.path.relpath(src, gen_raw))
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    text = comment.sub("", open(src).read())
    open(dst, "w").write("\n".join(l for l in text.splitlines() if l.strip()) + "\n")

# 4. Robolectric's test config: the manifest, the resource package and the R package.
cfg = os.path.join(out, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
            % (manifest, apk, APP_PACKAGE))
