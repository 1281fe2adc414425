/*
 * Stand-in for the pop-up menu script of the older viewers (outside code, not in this repository).
 * CrystalReportInteractiveViewer and GridViewer include it from js/fw_menu.js of the viewer's
 * resource folder. Their toolbar renderer draws lists as select boxes and menus as links, so their
 * pages call none of its menu functions, and the stand-in holds none: it is here so that the
 * include is answered.
 */
