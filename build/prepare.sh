#!/bin/bash
# Does for this Android project what Maven cannot do by itself; `mvn test` does the rest.
#  1. fetches every artifact pinned in build/deps.tsv into ~/.m2 (mvn dependency:get, no transitive
#     resolution: the list is already the whole resolved tree);
#  2. unpacks the AARs: classes.jar and libs/*.jar go to target/deps/jars, res/ and the manifests are kept
#     for aapt; pom.xml's block between the deps markers is rewritten to name every jar (system scope);
#  3. links src/main/res with the libraries' res using Debian's aapt -> target/res/resources.ap_ and the
#     R.java of the app and of every library package (target/res/gen);
#  4. lays target/src: src/main/java less the files listed in build/excluded.txt (not yet in the build).
set -e
cd "$(dirname "$0")/.."
ROOT=$PWD; D=$ROOT/target/deps; M2=${M2_REPO:-$HOME/.m2/repository}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "needs: apt-get install -y aapt android-framework-res"; exit 1; }

# 1. fetch, from a folder with no pom.xml: inside the project Maven refuses an artifact whose POM imports a
#    BOM the registry lacks (intercom's compose-bom). Six at once, then what that pass missed one at a time;
#    Maven's own error is printed for any still missing.
fetch_one() {
  IFS=: read g a v t <<<"$1"
  [ -f "$M2/${g//.//}/$a/$v/$a-$v.$t" ] && return
  (cd "$NOPOM" && mvn -B -q -Dmaven.repo.local="$M2" dependency:get -Dartifact=$g:$a:$v:$t -Dtransitive=false) > "$NOPOM/$g:$a.log" 2>&1
  [ -f "$M2/${g//.//}/$a/$v/$a-$v.$t" ] || { [ -z "$2" ] || { echo "FAILED to fetch $1:"; grep ERROR "$NOPOM/$g:$a.log" | head -3; }; return 1; }
}
export -f fetch_one; export M2 NOPOM=$(mktemp -d)
ARTS=$(grep -v '^#' build/deps.tsv | awk -F'\t' '{print $1":"$2":"$3":"$4}')
echo "$ARTS" | xargs -P 6 -I{} bash -c 'fetch_one {}' || true
for x in $ARTS; do fetch_one $x last || FAILED=1; done
rm -rf "$NOPOM"; [ -z "$FAILED" ] || exit 1

# 2. unpack (redone only when deps.tsv changes)
if ! cmp -s build/deps.tsv $D/deps.tsv; then
  rm -rf $D; mkdir -p $D/jars $D/res $D/manifests; tmp=$(mktemp -d)
  grep -v '^#' build/deps.tsv | while IFS=$'\t' read g a v t s; do
    f=$M2/${g//.//}/$a/$v/$a-$v.$t; n=$g--$a-$v
    if [ $t = jar ]; then cp $f $D/jars/$n.jar; continue; fi
    rm -rf $tmp/x; mkdir $tmp/x; unzip -qo $f -d $tmp/x
    [ -f $tmp/x/classes.jar ] && cp $tmp/x/classes.jar $D/jars/$n.jar
    for j in $tmp/x/libs/*.jar; do [ -f "$j" ] && cp "$j" $D/jars/$n-$(basename $j); done
    [ -d $tmp/x/res ] && [ -n "$(ls -A $tmp/x/res)" ] && cp -r $tmp/x/res $D/res/$n && cp $tmp/x/AndroidManifest.xml $D/manifests/$n.xml
  done
  rm -rf $tmp; cp build/deps.tsv $D/deps.tsv
fi
python3 build/pomdeps.py pom.xml $D/jars

# 3. resources
R=$ROOT/target/res
if [ ! -f $R/resources.ap_ ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml $D/deps.tsv -newer $R/resources.ap_ | head -1)" ]; then
  rm -rf $R; mkdir -p $R/gen; cp -r $D/res $R/libres
  find $R/libres -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr name="android:lStar"\s*/>##g' -e 's#\s+android:lStar="[^"]*"##g' {} +
  python3 build/fixres.py $R/libres
  PKGS=$(for m in $D/manifests/*.xml; do grep -oE 'package="[^"]+"' $m | head -1 | cut -d'"' -f2; done | sort -u | tr '\n' ':' | sed 's/:$//')
  SARGS=""; for d in $R/libres/*; do SARGS="$SARGS -S $d"; done
  # What Crashlytics' build step writes: the build's mapping file id (not minified, so no mapping: the zero id).
  mkdir -p $R/crashlytics/values && printf '%s\n' '<?xml version="1.0" encoding="utf-8"?>' '<resources>' \
    '  <string name="com.google.firebase.crashlytics.mapping_file_id" translatable="false">00000000000000000000000000000000</string>' \
    '</resources>' > $R/crashlytics/values/com_google_firebase_crashlytics_mappingfileid.xml
  aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$PKGS" -M src/main/AndroidManifest.xml \
    -S src/main/res -S $R/crashlytics $SARGS -I $FW -J $R/gen -F $R/resources.ap_
fi

# 4. sources in the build
rm -rf target/src; mkdir -p target/src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) \
  | grep -vxF -f <(grep -v '^#' build/excluded.txt | sed '/^$/d') | while read f; do
  mkdir -p "target/src/$(dirname "$f")"; ln -s "$ROOT/src/main/java/$f" "target/src/$f"
done
echo "prepared: $(ls $D/jars | wc -l) jars, $(find target/src -type l | wc -l) source files in the build"
