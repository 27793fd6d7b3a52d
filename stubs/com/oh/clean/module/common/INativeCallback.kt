// Stand-in for the callback type of the cleaner's native scan library (not here): NativeUtils hands it to the
// native scans, which would call back through it; nothing in the app calls a member of it.
package com.oh.clean.module.common

interface INativeCallback
