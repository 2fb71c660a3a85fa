-- Seed rows: the administrator, its role and organisation, and the apps, modules, menus, forms and
-- desktop items the portal reads. INSERT IGNORE, so loading this file again changes nothing.
-- The administrator logs in as admin / admin (password stored as its MD5 digest).

INSERT IGNORE INTO SYS_ORG (ORG_ID, PID, NAME, ALIAS, SEQ_NO) VALUES
  ('402881852b9e2de1012b9e2e217b0001', '#', '律师事务所', '律所', 1);

INSERT IGNORE INTO SYS_USER (USER_ID, ORG_ID, LOGIN_NAME, USER_PWD, NAME, IS_ACTIVE, IS_ADMIN, IS_DELETE, CREATE_DATE) VALUES
  ('402881a72dc188d4012dc198489b0006', '402881852b9e2de1012b9e2e217b0001', 'admin', '21232f297a57a5a743894a0e4a801fc3', '管理员', 'Y', 'Y', '0', '2026-01-01 00:00:00');

INSERT IGNORE INTO SYS_ROLE (ROLE_ID, NAME, DESCRIPTION, TYPE, IS_ATCIVE, IS_DELETE) VALUES
  ('402881a72dc188d4012dc198489b0101', '系统管理员', '管理全部应用与模块', '1', 'Y', '0');
INSERT IGNORE INTO SYS_ROLE_SYS_USER (ROLE_ID, USER_ID) VALUES
  ('402881a72dc188d4012dc198489b0101', '402881a72dc188d4012dc198489b0006');

-- Apps and modules
INSERT IGNORE INTO SYS_APP (APP_ID, NAME, ICON, IS_ACTIVE, SEQ_NO) VALUES
  ('402881a72dc188d4012dc198489b0201', '系统管理', 'icon01', 1, 1);
INSERT IGNORE INTO SYS_MODULE (MODULE_ID, APP_ID, NAME, DESCRIPTION, IS_ACTIVE, ICON, SEQ_NO) VALUES
  ('402881a72dc188d4012dc198489b0301', '402881a72dc188d4012dc198489b0201', '组织与权限', '机构、用户、角色', 'Y', 'icon02', 1);
INSERT IGNORE INTO SYS_MODULE_SYS_ROLE (MODULE_ID, ROLE_ID) VALUES
  ('402881a72dc188d4012dc198489b0301', '402881a72dc188d4012dc198489b0101');

-- Forms (the pages a menu opens through FormFilter) and their menus
INSERT IGNORE INTO SYS_FORM (FORM_ID, MODULE_ID, NAME, TARGET) VALUES
  ('402881a72dc188d4012dc198489b0401', '402881a72dc188d4012dc198489b0301', '组织机构', 'OrgAction!list.action'),
  ('402881a72dc188d4012dc198489b0402', '402881a72dc188d4012dc198489b0301', '用户管理', 'UserAction!list.action'),
  ('402881a72dc188d4012dc198489b0403', '402881a72dc188d4012dc198489b0301', '角色管理', 'RoleAction!list.action');
INSERT IGNORE INTO SYS_FORM_SYS_ROLE (FORM_ID, ROLE_ID) VALUES
  ('402881a72dc188d4012dc198489b0401', '402881a72dc188d4012dc198489b0101'),
  ('402881a72dc188d4012dc198489b0402', '402881a72dc188d4012dc198489b0101'),
  ('402881a72dc188d4012dc198489b0403', '402881a72dc188d4012dc198489b0101');
INSERT IGNORE INTO SYS_MENU (MENU_ID, MODULE_ID, FORM_ID, PID, NAME, ICON, SEQ_NO) VALUES
  ('402881a72dc188d4012dc198489b0501', '402881a72dc188d4012dc198489b0301', '402881a72dc188d4012dc198489b0401', '402881a72dc188d4012dc198489b0301', '组织机构', 'icon03', 1),
  ('402881a72dc188d4012dc198489b0502', '402881a72dc188d4012dc198489b0301', '402881a72dc188d4012dc198489b0402', '402881a72dc188d4012dc198489b0301', '用户管理', 'icon04', 2),
  ('402881a72dc188d4012dc198489b0503', '402881a72dc188d4012dc198489b0301', '402881a72dc188d4012dc198489b0403', '402881a72dc188d4012dc198489b0301', '角色管理', 'icon05', 3);

-- Desktop: the user's own recent logins
INSERT IGNORE INTO SYS_DESK_TOP_ITEM (DESK_TOP_ITEM_ID, TITLE, IS_ACTIVE, DATA_URL, TABLEKEY, SEQ_NO, SHOW_LENGTH, HQL_CONDITION, SORT_COLUMN) VALUES
  ('402881a72dc188d4012dc198489b0601', '我的登录记录', 'Y', 'SysLog', 'logId', 1, 5, 'where a.userId=?', 'loginDate desc');
INSERT IGNORE INTO SYS_DESK_ITEM_PROPERTY (DESK_ITEM_PROPERTY_ID, DESK_TOP_ITEM_ID, HEADER, DATA_INDEX, IS_SHOW, SEQ_NO) VALUES
  ('402881a72dc188d4012dc198489b0701', '402881a72dc188d4012dc198489b0601', '登录时间', 'loginDate', 'Y', 1),
  ('402881a72dc188d4012dc198489b0702', '402881a72dc188d4012dc198489b0601', '登录地址', 'loginIp', 'Y', 2),
  ('402881a72dc188d4012dc198489b0703', '402881a72dc188d4012dc198489b0601', '所在区域', 'logArea', 'Y', 3);
INSERT IGNORE INTO SYS_DESK_TOP_ITEM_SYS_ROLE (DESK_TOP_ITEM_ID, ROLE_ID) VALUES
  ('402881a72dc188d4012dc198489b0601', '402881a72dc188d4012dc198489b0101');

-- == issue 4: organisation, users, roles, groups ==

-- == issue 5: apps, modules, menus, forms, dictionaries, numbering, desktop, logs ==

-- == issue 6: mail, notices, news, chat, calendar, week reports, to-do ==

-- == issue 7: files, disk, templates, export, backup, form designer ==

-- == issue 8: clients, cases, hand-overs, statistics ==

-- == issue 9: case documents, fees, progress, deadlines, work records, paperwork ==

-- == issue 10: books, certificates, contracts, letters, meetings, notices, rules, seals ==

-- == issue 11: workflow ==

