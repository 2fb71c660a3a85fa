#!/bin/bash
# Installs MariaDB when it is missing, starts it, and creates the databases and the application's
# user named in src/main/resources/jdbc.properties. The tables come from the Hibernate mappings and
# the seed rows from src/main/resources/seed.sql, both at the program's start.
set -e
if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
conf=/etc/mysql/mariadb.conf.d/99-lawtone.cnf
if [ ! -f "$conf" ]; then
    printf '[mysqld]\nlower_case_table_names=1\ncharacter-set-server=utf8mb4\ncollation-server=utf8mb4_general_ci\n' > "$conf"
fi
# A server that the package started before the settings above were written restarts to take them.
if mysqladmin ping >/dev/null 2>&1 && [ "$(mysql -N -e 'SELECT @@lower_case_table_names')" != 1 ]; then
    service mariadb restart >/dev/null 2>&1 || service mysql restart >/dev/null 2>&1
fi
if ! mysqladmin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null 2>&1 || service mysql start >/dev/null 2>&1 \
        || (mysqld_safe >/dev/null 2>&1 &)
    for i in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS lawtone_business DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS design DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'lawtone'@'localhost' IDENTIFIED BY 'lawtone';
GRANT ALL PRIVILEGES ON lawtone_business.* TO 'lawtone'@'localhost';
GRANT ALL PRIVILEGES ON design.* TO 'lawtone'@'localhost';
FLUSH PRIVILEGES;
-- The form designer (DesignUtils) speaks Oracle. Its column types (VARCHAR2, NUMBER, CLOB) come from
-- MariaDB's Oracle mode; its dictionary views are read over information_schema, where a tablespace
-- is a database and owns its tables (as with Oracle's one user per tablespace).
SET GLOBAL sql_mode = 'STRICT_TRANS_TABLES,ERROR_FOR_DIVISION_BY_ZERO,NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION,ORACLE';
CREATE OR REPLACE SQL SECURITY INVOKER VIEW lawtone_business.user_tablespaces AS
  SELECT SCHEMA_NAME AS TABLESPACE_NAME FROM information_schema.SCHEMATA
  WHERE SCHEMA_NAME NOT IN ('information_schema', 'mysql', 'performance_schema', 'sys');
CREATE OR REPLACE SQL SECURITY INVOKER VIEW lawtone_business.all_tables AS
  SELECT TABLE_SCHEMA AS OWNER, TABLE_SCHEMA AS TABLESPACE_NAME, TABLE_NAME FROM information_schema.TABLES
  WHERE TABLE_TYPE = 'BASE TABLE';
CREATE OR REPLACE SQL SECURITY INVOKER VIEW lawtone_business.all_tab_columns AS
  SELECT TABLE_SCHEMA AS OWNER, TABLE_NAME, COLUMN_NAME FROM information_schema.COLUMNS;
SQL
