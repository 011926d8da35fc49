#!/usr/bin/env python3
"""usage: android_res.py BASEDIR BUILD_DIR ANDROID_ALL_JAR   (exec-maven-plugin, generate-sources)
Pins the ids of the given R.java (public.xml for the resources that res/ defines, anim and attr swapped for
swap_types.py), drops aapt's own R.java for the app package (the given one is compiled). Unpacks the AARs listed in BUILD_DIR/aar-{main,test}.txt (classes -> classes/ or test-classes/), makes their
res/ aapt-v1-compatible, stubs framework resources newer than API 29, runs ONE aapt for R.java files and
resources.ap_, and writes com/android/tools/test_config.properties for Robolectric."""
import glob, os, re, shutil, subprocess, sys, zipfile
from xml.dom import minidom

BASE, OUT, ANDROID_ALL = sys.argv[1:4]
FW = "/usr/share/android-framework-res/framework-res.apk"
if not shutil.which("aapt") or not os.path.exists(FW):
    sys.exit("android_res.py: run 'apt-get install -y aapt android-framework-res' first")
MANIFEST, APP_RES = BASE + "/src/main/AndroidManifest.xml", BASE + "/src/main/res"
X, GEN, EXTRA = OUT + "/aar", OUT + "/generated-sources/aapt", OUT + "/framework-extra"
for d in (X, GEN, EXTRA):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(GEN)
read = lambda f: open(f, encoding="utf-8").read()
write = lambda f, s: open(f, "w", encoding="utf-8").write(s)
package_of = lambda manifest: re.search(r'\spackage="([^"]+)"', read(manifest))[1]

def unpack(listfile, classes_dir):
    dirs = []
    for aar in filter(None, read(listfile).strip().split(os.pathsep)):
        d = os.path.join(X, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            z.extractall(d, [n for n in z.namelist() if n.startswith(("res/", "assets/")) or n.endswith(".jar")
                             or n in ("AndroidManifest.xml", "R.txt")])
        for jar in glob.glob(d + "/classes.jar") + glob.glob(d + "/libs/*.jar"):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/MANIFEST")])
        dirs.append(d)
    return dirs

# ---- 2. aapt2-only constructs -> aapt v1 ------------------------------------------------------
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)

def fix_res(res_dirs):
    files = [f for d in res_dirs for f in glob.glob(d + "/*/*.xml")]
    macros = {m[1]: m[2].strip() for f in files if "/values" in f for m in MACRO.finditer(read(f))}
    def expand(s, depth=0):  # @macro/m -> its value
        return re.sub(r"@macro/([\w.]+)", lambda m: expand(macros[m[1]], depth + 1), s) if depth < 20 else s
    def styleable(block):  # no repeated <attr/>, no format on android: attrs
        seen = set()
        def one(a):
            if a[1] in seen:
                return ""
            seen.add(a[1])
            return re.sub(r'\sformat="[^"]*"', "", a[0]) if a[1].startswith("android:") else a[0]
        return re.sub(r'<attr\s[^>]*?name="([^"]+)"[^>]*/>', one, block[0])
    for f in files:
        t = read(f)
        n = MACRO.sub("", t)
        n = expand(n) if "@macro/" in n else n
        if "/values" in f:
            n = re.sub(r"<id(\s[^>]*?)/>", r'<item type="id"\1/>', n)
            n = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', n)
            n = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, n, flags=re.S)
        else:  # aapt v1 wants @+id for ids first used before their definition
            n = n.replace('"@id/', '"@+id/')
        if n != t:
            write(f, n)
        if "aapt:attr" in n:
            extract_inline(f)

def extract_inline(path):  # <aapt:attr name="a"><x/></aapt:attr> -> file__N.xml + a="@type/file__N"
    doc = minidom.parse(path)
    root, d = doc.documentElement, os.path.dirname(path)
    base, rtype = os.path.basename(path)[:-4], os.path.basename(d).split("-")[0]
    count = [0]
    def walk(el):
        for c in list(el.childNodes):
            if c.nodeType != c.ELEMENT_NODE:
                continue
            walk(c)  # innermost first
            if c.tagName == "aapt:attr":
                inner = [x for x in c.childNodes if x.nodeType == x.ELEMENT_NODE][0]
                for k, v in root.attributes.items():
                    if k.startswith("xmlns:") and k != "xmlns:aapt" and not inner.hasAttribute(k):
                        inner.setAttribute(k, v)
                name = "%s__%d" % (base, count[0]); count[0] += 1
                write(os.path.join(d, name + ".xml"), '<?xml version="1.0" encoding="utf-8"?>\n' + inner.toxml())
                el.setAttribute(c.getAttribute("name"), "@%s/%s" % (rtype, name))
                el.removeChild(c)
    walk(root)
    if root.hasAttribute("xmlns:aapt"):
        root.removeAttribute("xmlns:aapt")
    write(path, doc.toxml())

# ---- 3. stub 'android' package for framework resources newer than API 29 ----------------------
def framework_extra(res_dirs):
    used = set()
    for f in [MANIFEST] + [f for d in res_dirs for f in glob.glob(d + "/*/*.xml")]:
        t = re.sub(r"<!--.*?-->", "", read(f), flags=re.S)
        used |= {(m[1] or "attr", m[2]) for m in re.finditer(r"[@?]android:(?:(\w+)/)?(\w+)", t)}
        used |= {("attr", m) for m in re.findall(r'(?:\sandroid:|name="android:)(\w+)(?=\s*=|")', t)}
    dump = subprocess.run(["aapt", "dump", "resources", FW], capture_output=True, text=True).stdout
    have = set(re.findall(r"spec resource 0x01\w+ android:(\w+)/(\w+):", dump))
    missing = sorted(used - have)
    if not missing:
        return []
    types = sorted({t for t, _ in missing})
    javap = subprocess.run(["javap", "-constants", "-cp", ANDROID_ALL] + ["android.R$" + t for t in types],
                           capture_output=True, text=True).stdout
    ids, cur = {}, None
    for line in javap.splitlines():
        m = re.search(r"class android\.R\$(\w+)", line) or re.search(r"int (\w+) = (-?\d+);", line)
        if m and m.lastindex == 1:
            cur = m[1]
        elif m:
            ids[(cur, m[1])] = int(m[2]) & 0xFFFFFFFF
    stub = {"attr": '<attr name="%s"/>', "color": '<color name="%s">#00000000</color>',
            "dimen": '<dimen name="%s">0dp</dimen>', "string": '<string name="%s"></string>',
            "style": '<style name="%s"/>', "id": '<item type="id" name="%s"/>',
            "integer": '<integer name="%s">0</integer>', "bool": '<bool name="%s">false</bool>'}
    lines = [stub[t] % n + ' <public type="%s" name="%s" id="0x%08x"/>' % (t, n, ids[(t, n)])
             for t, n in missing if (t, n) in ids and t in stub]
    os.makedirs(EXTRA + "/res/values")
    write(EXTRA + "/AndroidManifest.xml", '<manifest package="android"/>')
    write(EXTRA + "/res/values/values.xml", "<resources>\n%s\n</resources>\n" % "\n".join(lines))
    subprocess.run(["aapt", "package", "-f", "-x", "-M", EXTRA + "/AndroidManifest.xml", "-S", EXTRA + "/res",
                    "-F", EXTRA + ".apk"], check=True)
    return ["-I", EXTRA + ".apk"]

# ---- 4. public.xml from the given R.java, for the resources that are defined ---------------------
R_GIVEN = BASE + "/src/main/java/" + package_of(MANIFEST).replace(".", "/") + "/R.java"
VALUE_TAGS = {"string-array": "array", "integer-array": "array", "declare-styleable": None}

def defined(res_dirs):  # {(type, R field name): resource name}
    have = {}
    for d in res_dirs:
        for f in glob.glob(d + "/*/*"):
            kind = os.path.basename(os.path.dirname(f)).split("-")[0]
            t = read(f) if f.endswith(".xml") else ""
            have.update({("id", m): m for m in re.findall(r"@\+id/(\w+)", t)})
            if kind != "values":
                have[(kind, os.path.basename(f).split(".")[0])] = os.path.basename(f).split(".")[0]
                continue
            for tag, attrs in re.findall(r"<([\w-]+)((?:\s+[\w:]+=\"[^\"]*\")*)\s*/?>", t):
                name = re.search(r'\sname="([^"]+)"', attrs)
                typ = re.search(r'\stype="([^"]+)"', attrs)
                if name and tag != "declare-styleable" and not name[1].startswith("android:"):
                    have[(typ[1] if tag == "item" and typ else VALUE_TAGS.get(tag, tag), name[1].replace(".", "_"))] = name[1]
    return have

def public_xml(res_dirs, A=1, B=4):
    have, lines = defined(res_dirs), []
    for cls, body in re.findall(r"static final class (\w+) \{(.*?)\n    \}", read(R_GIVEN), re.S):
        for name, val in re.findall(r"int (\w+) = (-?\w+);", body):
            if (cls, name) in have:
                v = int(val, 0) & 0xFFFFFFFF
                t = (v >> 16) & 0xFF
                v = (v & 0xFF00FFFF) | ((B if t == A else A if t == B else t) << 16)
                lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (cls, have[(cls, name)], v))
                if cls == "id":  # aapt v1 sees layouts' @+id only after public.xml
                    lines.append('  <item type="id" name="%s"/>' % name)
    os.makedirs(OUT + "/res-public/values", exist_ok=True)
    write(OUT + "/res-public/values/public.xml", "<resources>\n%s\n</resources>\n" % "\n".join(lines))
    return OUT + "/res-public"

# ---- main -----------------------------------------------------------------------------------
unpack(OUT + "/aar-test.txt", OUT + "/test-classes")
aars = unpack(OUT + "/aar-main.txt", OUT + "/classes")
lib_res = [d + "/res" for d in aars if os.path.isdir(d + "/res")]
fix_res(lib_res)
# R classes only for libraries whose code uses resources (non-empty R.txt)
pkgs = [package_of(d + "/AndroidManifest.xml") for d in aars
        if os.path.exists(d + "/R.txt") and os.path.getsize(d + "/R.txt")]
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST, "-I", FW]
cmd += framework_extra([APP_RES] + lib_res)
for r in [public_xml([APP_RES] + lib_res), APP_RES] + lib_res:  # the first -S wins: app, then libraries in POM order
    cmd += ["-S", r]
ASSETS = OUT + "/assets"  # the app's assets and the AARs' (libphonenumber's metadata is one)
shutil.rmtree(ASSETS, ignore_errors=True)
for a in [BASE + "/src/main"] + aars:
    if os.path.isdir(a + "/assets"):
        shutil.copytree(a + "/assets", ASSETS, dirs_exist_ok=True)
if os.path.isdir(ASSETS):
    cmd += ["-A", ASSETS]
cmd += ["-J", GEN, "-F", OUT + "/resources.ap_"] + (["--extra-packages", ":".join(pkgs)] if pkgs else [])
r = subprocess.run(cmd, stderr=subprocess.PIPE, text=True)
# drop the noise about the stub package's ids; keep real diagnostics
sys.stderr.write("".join(l for l in r.stderr.splitlines(True) if not re.search(r"resource #?(0x)?01\w{6}|entry count|no default translation", l)))
if r.returncode:
    sys.exit(r.returncode)

os.remove(GEN + "/" + package_of(MANIFEST).replace(".", "/") + "/R.java")  # the given R.java is the app's R

cfg = OUT + "/test-classes/com/android/tools"
os.makedirs(cfg, exist_ok=True)
write(cfg + "/test_config.properties", "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
      % (MANIFEST, OUT + "/resources.ap_", package_of(MANIFEST)))
