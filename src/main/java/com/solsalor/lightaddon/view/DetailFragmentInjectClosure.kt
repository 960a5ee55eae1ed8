/*
 * Resolves a PrefManager from the Koin container reached through the given ComponentCallbacks,
 * passing along the stored qualifier and parameters when invoked.
 */
package com.solsalor.lightaddon.view

import android.content.ComponentCallbacks

import com.solsalor.lightaddon.util.PrefManager

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class DetailFragmentInjectClosure(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PrefManager> {

    /**
     * The class keeps no cached result, so each invoke makes a fresh Koin lookup with the same
     * qualifier and parameters.
     */
    override operator fun invoke(): PrefManager = callbacks.getKoin().get(
        PrefManager::class, qualifier, parameters
    )
}
