/*
 * Gives Java callers a KoinScopes class whose scopeOf returns a component's Koin scope.
 */
@file:JvmName("KoinScopes")

package unnamed

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

@OptIn(KoinInternalApi::class)
fun scopeOf(component: ComponentCallbacks): Scope = component.getKoinScope()
