-- Metadata database of Europa (3250) and Apollo (3350): every table and column that their SQL
-- names. Loading it again drops and recreates the tables, which empties the database.

DROP TABLE IF EXISTS bdi_tbl_13;
CREATE TABLE bdi_tbl_13 (
  bdi_attrib_47 INT,
  bdi_attrib_51 VARCHAR(100),
  bdi_attrib_52 VARCHAR(100),
  bdi_attrib_53 VARCHAR(100),
  bdi_attrib_57 VARCHAR(255),
  bdi_attrib_58 INT,
  bdi_attrib_69 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_15;
CREATE TABLE bdi_tbl_15 (
  bdi_attrib_78 INT,
  bdi_attrib_47 INT,
  bdi_attrib_80 VARCHAR(10),
  bdi_attrib_81 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_16;
CREATE TABLE bdi_tbl_16 (
  bdi_attrib_100 INT,
  bdi_attrib_118 VARCHAR(255)
);

DROP TABLE IF EXISTS bdi_tbl_18;
CREATE TABLE bdi_tbl_18 (
  bdi_attrib_170 VARCHAR(100),
  bdi_attrib_215 VARCHAR(255)
);

DROP TABLE IF EXISTS bdi_tbl_19;
CREATE TABLE bdi_tbl_19 (
  bdi_attrib_170 VARCHAR(100),
  bdi_attrib_173 INT
);

DROP TABLE IF EXISTS bdi_tbl_20;
CREATE TABLE bdi_tbl_20 (
  bdi_attrib_223 INT,
  bdi_attrib_224 TEXT,
  bdi_attrib_805 INT
);

DROP TABLE IF EXISTS bdi_tbl_26;
CREATE TABLE bdi_tbl_26 (
  bdi_attrib_47 INT,
  bdi_attrib_342 INT,
  bdi_attrib_388 INT,
  bdi_attrib_389 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_30;
CREATE TABLE bdi_tbl_30 (
  bdi_attrib_440 BIGINT,
  bdi_attrib_448 INT,
  bdi_attrib_452 INT,
  bdi_attrib_453 INT,
  bdi_attrib_454 DATE,
  bdi_attrib_455 TIME,
  bdi_attrib_456 VARCHAR(100),
  bdi_attrib_459 DATE,
  bdi_attrib_464 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_32;
CREATE TABLE bdi_tbl_32 (
  bdi_attrib_511 INT,
  bdi_attrib_513 VARCHAR(100),
  bdi_attrib_517 DATETIME,
  bdi_attrib_518 INT,
  bdi_attrib_519 BIGINT,
  bdi_attrib_520 INT,
  bdi_attrib_521 INT,
  bdi_attrib_523 INT
);

DROP TABLE IF EXISTS bdi_tbl_33;
CREATE TABLE bdi_tbl_33 (
  bdi_attrib_511 INT,
  bdi_attrib_540 INT,
  bdi_attrib_541 INT
);

DROP TABLE IF EXISTS bdi_tbl_34;
CREATE TABLE bdi_tbl_34 (
  bdi_attrib_560 BIGINT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_561 DATETIME,
  bdi_attrib_511 INT,
  bdi_attrib_562 TEXT,
  bdi_attrib_563 INT,
  bdi_attrib_564 BIGINT,
  bdi_attrib_565 DATETIME,
  bdi_attrib_566 INT,
  bdi_attrib_567 DATETIME,
  bdi_attrib_568 VARCHAR(255),
  bdi_attrib_569 INT,
  bdi_attrib_570 VARCHAR(100),
  bdi_attrib_572 TEXT,
  bdi_attrib_573 INT,
  bdi_attrib_574 BIGINT,
  bdi_attrib_577 DATETIME,
  bdi_attrib_47 INT
);

DROP TABLE IF EXISTS bdi_tbl_37;
CREATE TABLE bdi_tbl_37 (
  bdi_attrib_660 BIGINT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_661 DATETIME,
  bdi_attrib_662 BIGINT,
  bdi_attrib_47 INT,
  bdi_attrib_663 VARCHAR(20),
  bdi_attrib_664 VARCHAR(255),
  bdi_attrib_665 VARCHAR(255),
  bdi_attrib_666 VARCHAR(255),
  bdi_attrib_667 TEXT,
  bdi_attrib_511 INT,
  bdi_attrib_669 INT,
  bdi_attrib_670 INT DEFAULT 0 -- Sch9200 counts the rows still at 0
);

DROP TABLE IF EXISTS bdi_tbl_41;
CREATE TABLE bdi_tbl_41 (
  bdi_attrib_800 INT,
  bdi_attrib_801 VARCHAR(255),
  bdi_attrib_802 INT,
  bdi_attrib_804 INT,
  bdi_attrib_805 INT,
  bdi_attrib_806 INT,
  bdi_attrib_807 INT,
  bdi_attrib_809 INT,
  bdi_attrib_815 TEXT,
  bdi_attrib_827 DATETIME,
  bdi_attrib_831 INT,
  bdi_attrib_834 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_43;
CREATE TABLE bdi_tbl_43 (
  bdi_attrib_871 BIGINT,
  bdi_attrib_760 INT,
  bdi_attrib_872 VARCHAR(255),
  bdi_attrib_873 VARCHAR(255),
  bdi_attrib_880 INT,
  bdi_attrib_881 INT,
  bdi_attrib_882 VARCHAR(10),
  bdi_attrib_883 INT,
  bdi_attrib_886 VARCHAR(255),
  bdi_attrib_887 VARCHAR(255),
  bdi_attrib_899 VARCHAR(255)
);

DROP TABLE IF EXISTS bdi_tbl_44;
CREATE TABLE bdi_tbl_44 (
  bdi_attrib_871 BIGINT,
  bdi_attrib_910 INT,
  bdi_attrib_911 VARCHAR(255),
  bdi_attrib_912 VARCHAR(100),
  bdi_attrib_913 VARCHAR(100),
  bdi_attrib_914 VARCHAR(255),
  bdi_attrib_916 VARCHAR(255),
  bdi_attrib_917 VARCHAR(255),
  bdi_attrib_918 VARCHAR(255),
  bdi_attrib_920 INT,
  bdi_attrib_921 INT,
  bdi_attrib_922 INT,
  bdi_attrib_924 VARCHAR(255),
  bdi_attrib_925 VARCHAR(100),
  bdi_attrib_928 VARCHAR(255)
);

DROP TABLE IF EXISTS bdi_tbl_45;
CREATE TABLE bdi_tbl_45 (
  bdi_attrib_938 BIGINT,
  bdi_attrib_440 BIGINT,
  bdi_attrib_170 VARCHAR(100),
  bdi_attrib_943 VARCHAR(255),
  bdi_attrib_945 INT,
  bdi_attrib_946 INT,
  bdi_attrib_949 VARCHAR(255),
  bdi_attrib_950 INT,
  bdi_attrib_951 DATE,
  bdi_attrib_952 TIME,
  bdi_attrib_953 VARCHAR(100),
  bdi_attrib_956 DATE,
  bdi_attrib_957 INT,
  bdi_attrib_967 DATETIME,
  bdi_attrib_968 DATETIME,
  bdi_attrib_969 BIGINT,
  bdi_attrib_970 INT,
  bdi_attrib_971 DATETIME,
  bdi_attrib_972 VARCHAR(255),
  bdi_attrib_973 VARCHAR(255),
  bdi_attrib_974 INT,
  bdi_attrib_979 DATETIME,
  bdi_attrib_985 INT,
  bdi_attrib_990 INT,
  bdi_attrib_994 INT,
  bdi_attrib_1010 VARCHAR(100),
  bdi_attrib_1017 VARCHAR(255),
  bdi_attrib_1018 VARCHAR(255),
  bdi_attrib_1023 INT
);

DROP TABLE IF EXISTS bdi_tbl_49;
CREATE TABLE bdi_tbl_49 (
  bdi_attrib_1100 BIGINT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_1101 DATETIME,
  bdi_attrib_1102 VARCHAR(255),
  bdi_attrib_1106 INT,
  bdi_attrib_1107 INT,
  bdi_attrib_1117 INT,
  bdi_attrib_223 INT,
  bdi_attrib_800 INT,
  bdi_attrib_871 BIGINT,
  bdi_attrib_938 BIGINT
);

DROP TABLE IF EXISTS bdi_tbl_50;
CREATE TABLE bdi_tbl_50 (
  bdi_attrib_938 BIGINT,
  bdi_attrib_1100 BIGINT
);

DROP TABLE IF EXISTS bdi_tbl_51;
CREATE TABLE bdi_tbl_51 (
  bdi_attrib_938 INT,
  bdi_attrib_1100 BIGINT,
  bdi_attrib_1151 INT
);

DROP TABLE IF EXISTS bdi_tbl_53;
CREATE TABLE bdi_tbl_53 (
  bdi_attrib_938 BIGINT,
  bdi_attrib_1100 BIGINT,
  bdi_attrib_1191 INT,
  bdi_attrib_1192 INT
);

DROP TABLE IF EXISTS bdi_tbl_56;
CREATE TABLE bdi_tbl_56 (
  bdi_attrib_1325 BIGINT,
  bdi_attrib_1100 BIGINT,
  bdi_attrib_1332 INT,
  bdi_attrib_1358 DATETIME,
  bdi_attrib_1364 DATETIME,
  bdi_attrib_3105 INT
);

DROP TABLE IF EXISTS bdi_tbl_57;
CREATE TABLE bdi_tbl_57 (
  bdi_attrib_1363 BIGINT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_910 INT,
  bdi_attrib_1100 BIGINT,
  bdi_attrib_1364 VARCHAR(255),
  bdi_attrib_1365 VARCHAR(100),
  bdi_attrib_1366 VARCHAR(100),
  bdi_attrib_1367 VARCHAR(255),
  bdi_attrib_1370 INT,
  bdi_attrib_1371 INT,
  bdi_attrib_1372 INT,
  bdi_attrib_1373 VARCHAR(255),
  bdi_attrib_1374 VARCHAR(100),
  bdi_attrib_1380 DATETIME,
  bdi_attrib_1381 INT
);

DROP TABLE IF EXISTS bdi_tbl_68;
CREATE TABLE bdi_tbl_68 (
  bdi_attrib_938 BIGINT,
  bdi_attrib_560 BIGINT,
  bdi_attrib_1661 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_69;
CREATE TABLE bdi_tbl_69 (
  bdi_attrib_1680 INT AUTO_INCREMENT PRIMARY KEY,
  bdi_attrib_74 INT,
  bdi_attrib_800 INT,
  bdi_attrib_1681 VARCHAR(255),
  bdi_attrib_1683 INT,
  bdi_attrib_1685 DATETIME
);

DROP TABLE IF EXISTS bdi_tbl_71;
CREATE TABLE bdi_tbl_71 (
  bdi_attrib_1100 BIGINT,
  bdi_attrib_871 BIGINT,
  bdi_attrib_47 INT,
  bdi_attrib_1700 INT,
  bdi_attrib_1702 TEXT,
  bdi_attrib_1711 INT,
  bdi_attrib_1713 INT,
  bdi_attrib_1714 DATETIME,
  bdi_attrib_1715 INT,
  bdi_attrib_1716 DATETIME,
  bdi_attrib_1717 DATETIME,
  bdi_attrib_1718 BIGINT,
  bdi_attrib_1719 DATETIME,
  bdi_attrib_1720 INT,
  bdi_attrib_1721 VARCHAR(255),
  bdi_attrib_1722 DATETIME,
  bdi_attrib_1727 INT,
  bdi_attrib_1729 INT,
  bdi_attrib_1730 INT,
  bdi_attrib_1731 INT,
  bdi_attrib_1733 INT,
  bdi_attrib_1734 INT,
  bdi_attrib_1735 VARCHAR(255),
  bdi_attrib_1736 VARCHAR(10),
  bdi_attrib_1737 VARCHAR(255),
  bdi_attrib_1740 VARCHAR(255),
  bdi_attrib_1741 VARCHAR(255),
  bdi_attrib_1742 TIME,
  bdi_attrib_1743 VARCHAR(100),
  bdi_attrib_1765 DATE,
  bdi_attrib_1766 INT,
  bdi_attrib_1767 INT,
  bdi_attrib_1768 VARCHAR(255),
  bdi_attrib_1778 INT DEFAULT 0, -- run count that Sch5100 and Sch5110 add 1 to
  bdi_attrib_3000 VARCHAR(255),
  bdi_attrib_3001 VARCHAR(255),
  bdi_attrib_3002 DATETIME,
  bdi_attrib_3003 DATETIME,
  bdi_attrib_3004 VARCHAR(255),
  bdi_attrib_3005 VARCHAR(255),
  bdi_attrib_3006 DATETIME,
  bdi_attrib_3007 DATETIME,
  bdi_attrib_3008 VARCHAR(255),
  bdi_attrib_3010 INT,
  bdi_attrib_3011 DATETIME,
  bdi_attrib_3012 VARCHAR(255),
  bdi_attrib_3013 VARCHAR(255),
  bdi_attrib_3015 VARCHAR(255),
  bdi_attrib_3018 INT,
  bdi_attrib_3023 VARCHAR(100)
);

DROP TABLE IF EXISTS bdi_tbl_72;
CREATE TABLE bdi_tbl_72 (
  bdi_attrib_1100 BIGINT,
  bdi_attrib_871 BIGINT,
  bdi_attrib_910 INT,
  bdi_attrib_1363 BIGINT,
  bdi_attrib_47 INT
);

DROP TABLE IF EXISTS bdi_tbl_113;
CREATE TABLE bdi_tbl_113 (
  bdi_attrib_2247 INT
);

DROP TABLE IF EXISTS bdi_elastic_search;
CREATE TABLE bdi_elastic_search (
  e_id INT AUTO_INCREMENT PRIMARY KEY,
  sch_flg INT DEFAULT 0
);
