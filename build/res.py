#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aar/<scope>/: classes onto the class path, res rewritten for
aapt 1. Then one aapt call makes R.java for the app and every library, and target/resources.ap_ for Robolectric."""
import glob, io, os, re, subprocess, zipfile

T = os.path.abspath('target')
res, pkgs = [os.path.abspath('src/main/res')], []
for aar in sorted(glob.glob(T + '/aar/*/*.aar')):
    test = aar.split('/')[-2] == 'test'
    out = T + '/aar-res/' + os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            data = z.read(name)
            if name == 'classes.jar' or name.startswith('libs/') and name.endswith('.jar'):
                zipfile.ZipFile(io.BytesIO(data)).extractall(T + ('/test-classes' if test else '/classes'))
            elif name == 'AndroidManifest.xml':
                pkg = re.search(rb'package="([^"]+)"', data).group(1).decode()
            elif name.startswith('res/') and not name.endswith('/') and not test:
                # aapt 1 fixes: <id> tags, framework attrs redeclared with a format, forward @id/ references
                if name.startswith('res/values'):
                    data = re.sub(rb'<id (name="[^"]*")\s*/>', rb'<item type="id" \1/>', data)
                    data = re.sub(rb'<attr format="[^"]*" (name="android:)', rb'<attr \1', data)
                elif name.startswith('res/layout'):
                    data = data.replace(b'"@id/', b'"@+id/')
                os.makedirs(os.path.dirname(out + '/' + name), exist_ok=True)
                with open(out + '/' + name, 'wb') as f:
                    f.write(data)
    if os.path.isdir(out + '/res'):
        res.append(out + '/res')
    if not test and pkg not in pkgs:
        pkgs.append(pkg)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', T + '/generated-sources/r',
       '--extra-packages', ':'.join(pkgs), '-F', T + '/resources.ap_']
for r in res:
    cmd += ['-S', r]
conf = {'android_merged_manifest': os.path.abspath('src/main/AndroidManifest.xml'),
        'android_resource_apk': T + '/resources.ap_', 'android_custom_package': 'com.dorvalia.birthdaybooks'}
if os.path.isdir('src/main/assets'):
    cmd += ['-A', 'src/main/assets']
    conf['android_merged_assets'] = os.path.abspath('src/main/assets')
os.makedirs(T + '/generated-sources/r', exist_ok=True)
subprocess.run(cmd, check=True)
os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as f:
    f.writelines(k + '=' + v + '\n' for k, v in conf.items())
