/*
 * Mutable holder for one permission entry: its type, icon, title, message, current result and
 * rationale text.
 */
package app.permission2

import com.oh.app.permission.PermissionDispatcher

class PermissionRequestItem(
    var type: PermissionDispatcher.PermissionType,
    var iconRes: Int,
    var title: String,
    var message: String,
    var result: PermissionDispatcher.PermissionResult,
    var rationale: String
)
