/*
 * Declares one BaseWidgetProvider subclass per home-screen widget. The classes differ only in the
 * WidgetController storage key they pass up: Big takes keys 01 and 02, Light takes 03 to 06 and
 * Banner takes 07 to 11.
 */
package com.oh.app.calvilor.appwidgetcenter.provider

import app.widget.center.provider.BaseWidgetProvider
import app.widget.weather.WidgetController

// The home-screen widgets' providers, one a widget, in WidgetFactory's order of the keys.
class WidgetProviderBig01 : BaseWidgetProvider(WidgetController.keys.storageKey01)

class WidgetProviderBig02 : BaseWidgetProvider(WidgetController.keys.storageKey02)

class WidgetProviderLight01 : BaseWidgetProvider(WidgetController.keys.storageKey03)

class WidgetProviderLight02 : BaseWidgetProvider(WidgetController.keys.storageKey04)

class WidgetProviderLight03 : BaseWidgetProvider(WidgetController.keys.storageKey05)

class WidgetProviderLight04 : BaseWidgetProvider(WidgetController.keys.storageKey06)

class WidgetProviderBanner01 : BaseWidgetProvider(WidgetController.keys.storageKey07)

class WidgetProviderBanner02 : BaseWidgetProvider(WidgetController.keys.storageKey08)

class WidgetProviderBanner03 : BaseWidgetProvider(WidgetController.keys.storageKey09)

class WidgetProviderBanner04 : BaseWidgetProvider(WidgetController.keys.storageKey10)

class WidgetProviderBanner05 : BaseWidgetProvider(WidgetController.keys.storageKey11)
