"""Rewrites a copy of a library's res/ folder (written for aapt 2) so that Debian's aapt 1 links it:
<id> tags as id items, no format on android: attributes in styleables, <macro> expanded, N% dimens as
fractions, an ids file for forward @id references, and inline <aapt:attr> blocks moved to files."""
import glob, os, re, shutil
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
AAPT = "http://schemas.android.com/aapt"
# Which folder an inline resource goes to, by the attribute that holds it.
FOLDER = {"drawable": "drawable", "animation": "animator", "fillColor": "color", "strokeColor": "color",
          "interpolator": "interpolator", "src": "drawable"}


def _styleable_fix(m):
    body = m.group(0)
    body = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", body)
    body = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", body)
    seen, out = set(), []
    for line in body.split("\n"):
        a = re.search(r'<attr\s+name="(android:[^"]+)"\s*/>', line)
        if a:
            if a.group(1) in seen:
                continue
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)


def _extract_inline(path, res_root, counter):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("aapt", AAPT)
    tree = ET.parse(path)
    base = os.path.splitext(os.path.basename(path))[0]

    def walk(el):
        for child in list(el):
            if child.tag == "{%s}attr" % AAPT:
                attr = child.get("name")
                inner = list(child)[0]
                walk(inner)
                short = attr.split(":")[-1]
                folder = FOLDER.get(short, "drawable")
                counter[0] += 1
                name = "%s__%d" % (base, counter[0])
                os.makedirs(os.path.join(res_root, folder), exist_ok=True)
                ET.ElementTree(inner).write(os.path.join(res_root, folder, name + ".xml"),
                                            xml_declaration=True, encoding="utf-8")
                ns = ANDROID if attr.startswith("android:") else None
                key = "{%s}%s" % (ns, short) if ns else short
                el.set(key, "@%s/%s" % ("anim" if folder == "animator" and False else folder, name))
                el.remove(child)
            else:
                walk(child)

    walk(tree.getroot())
    tree.write(path, xml_declaration=True, encoding="utf-8")


def rewrite(src, dst):
    shutil.copytree(src, dst)
    files = glob.glob(os.path.join(dst, "*", "*.xml"))
    macros = {}
    for f in files:
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text = open(f, encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
    ids = set()
    counter = [0]
    for f in files:
        text = open(f, encoding="utf-8").read()
        orig = text
        if macros:
            for _ in range(3):
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">\s*(-?[\d.]+%p?)\s*</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r"<declare-styleable.*?</declare-styleable>", _styleable_fix, text, flags=re.S)
        ids.update(re.findall(r'"@id/([\w.]+)"', text))
        ids.update(re.findall(r">@id/([\w.]+)<", text))
        if text != orig:
            open(f, "w", encoding="utf-8").write(text)
        if "aapt:attr" in text:
            _extract_inline(f, dst, counter)
    os.makedirs(os.path.join(dst, "values"), exist_ok=True)
    with open(os.path.join(dst, "values", "zz_forward_ids.xml"), "w") as out:
        out.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
