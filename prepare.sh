#!/bin/sh
# Run by pom.xml: puts the libraries of deps.txt (group, version, type, artifacts), each without its
# dependencies, and the R classes of their resources into target/classes.
set -e
repo=$1
cmp -s deps.txt target/deps.txt && exit 0
dpkg -s aapt android-framework-res unzip >/dev/null 2>&1 ||
  { apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip; }
res= packages=
while read -r group version type artifacts; do
  for artifact in $artifacts; do
    mvn -B -q dependency:get -Dtransitive=false -Dartifact="$group:$artifact:$version:$type" -Dmaven.repo.local="$repo" </dev/null
    file=$repo/$(echo "$group" | tr . /)/$artifact/$version/$artifact-$version.$type
    [ "$type" = jar ] && { unzip -qo "$file" -d target/classes; continue; }
    dir=target/aar/$group.$artifact
    mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] || continue
    # Debian's aapt knows neither aapt2's <id name=""/> nor API 31's android:lStar.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)" */>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
    res="$res -S $dir/res"
    [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  done
done < deps.txt
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/res.apk $res \
  --extra-packages "${packages#:}"
javac -nowarn -d target/classes $(find target/gen -name '*.java')
cp deps.txt target/deps.txt
