#!/usr/bin/env bash
# Makes the metadata database usable: installs and starts MariaDB only where none answers, creates
# the database and the user named in config/metadatabase.properties, and loads db/schema.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" config/metadatabase.properties | tr -d '\r'; }
url=$(prop url); user=$(prop username); pass=$(prop password)
db=${url##*/}; db=${db%%\?*}

if ! mysqladmin ping >/dev/null 2>&1; then
  if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
  fi
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 60); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi

mysql <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\`;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$pass';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$pass';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost';
GRANT ALL ON \`$db\`.* TO '$user'@'127.0.0.1';
SQL
mysql "$db" < db/schema.sql
echo "database $db ready"
