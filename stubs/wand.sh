#!/usr/bin/env bash
# Stand-in for the Pixie programming wand, a device that the program sees as a folder (its working directory).
# It writes the wand's VERSION.TXT into DIR and, where DIR/topix.bin (the image the program sent) exists, plays the
# keypad's read-back: DIR/frompix.bin is those 16384 bytes followed by the keypad's 128 device bytes.
# Usage: stubs/wand.sh DIR
set -eu
dir=${1:?usage: stubs/wand.sh DIR}
major=1 minor=5 rev=c
mkdir -p "$dir"
printf 'vers=%02X.%02X.%s\r\n' "$major" "$minor" "$rev" > "$dir/VERSION.TXT"
[ -f "$dir/topix.bin" ] || exit 0

# the keypad's clock: the wand time the program wrote (date=MM/DD/YY hh:mm:ss), else this machine's clock
when=$(date '+%Y-%m-%d %H:%M:%S')
line=$(grep -o 'date=[0-9/]* [0-9:]*' "$dir/curtime.txt" 2>/dev/null | head -n 1) || true
if [ -n "$line" ]; then
	d=${line#date=}
	when="20${d:6:2}-${d:0:2}-${d:3:2} ${d:9:8}"
fi
read -r year month day hour minute weekday <<<"$(date -d "$when" '+%y %m %d %H %M %w')"

byte() { printf "\\$(printf '%03o' "$((10#$1))")"; }
{
	head -c 16384 "$dir/topix.bin"
	# clock, device id, command format, memory format, firmware version, status (clock present and ticking)
	for v in "$year" "$month" "$day" "$hour" "$minute" "$weekday" 1 1 0 "$major" "$minor" 6; do byte "$v"; done
	head -c 116 /dev/zero
} > "$dir/frompix.bin"
