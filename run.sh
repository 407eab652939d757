#!/bin/bash
# Starts com.evtato.application in Equinox with the bundles that the build gathered in
# target/bundles. Arguments: -Dname=value goes to the JVM, a folder is installed as a bundle.
# Exits with the application's result: 0 for EXIT_OK, 23 for EXIT_RESTART.
jvm=() extra=()
for a; do case $a in -D*) jvm+=("$a") ;; *) extra+=("$(realpath "$a")") ;; esac; done
cd "$(dirname "$0")/target" || exit 1
B=$PWD/bundles R=$PWD/runtime

# The jars that are no bundles get a manifest exporting their packages
for j in "$B"/*.jar; do
	unzip -p "$j" META-INF/MANIFEST.MF | grep -q Bundle-SymbolicName && continue
	f=${j##*/} v=${j%.jar}; n=${f%-*} v=${v##*-}
	p=$(unzip -Z1 "$j" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . | sed "s/\$/;version=$v/" | paste -sd,)
	printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.%s\nBundle-Version: %s\nExport-Package: %s\nDynamicImport-Package: *\n' \
		"${n//-/.}" "$v" "$p" | awk '{ while (length($0) > 70) { print substr($0, 1, 70); $0 = " " substr($0, 71) } print }' > "$R.mf"
	jar ufm "$j" "$R.mf" || exit 1
done

list=
for b in "$B"/* "${extra[@]}"; do
	case ${b##*/} in
		org.eclipse.osgi-* | org.eclipse.equinox.launcher-*) continue ;;
		org.eclipse.equinox.common-* | org.apache.felix.scr-* | org.eclipse.equinox.event-*) b+=@2:start ;;
		org.eclipse.core.runtime-*) b+=@start ;;
	esac
	list+=,reference:file:$b
done
rm -rf "$R" && mkdir -p "$R/configuration" || exit 1
printf 'osgi.bundles=%s\nosgi.bundles.defaultStartLevel=4\neclipse.application=com.evtato.application.application\n' \
	"${list#,}" > "$R/configuration/config.ini"
osgi=("$B"/org.eclipse.osgi-*.jar)
exec java -Dosgi.framework="file:$osgi" "${jvm[@]}" -jar "$B"/org.eclipse.equinox.launcher-*.jar -configuration "$R/configuration" -data "$R/data" -consoleLog
