/*
 * Registers a lazy builder for the AuthenticationProvider: createBuilder returns a suspend lambda,
 * so the ZitadelAuthWrapper is constructed only when that lambda runs, not when the initializer is
 * created.
 */
package com.cyrelor.android.modules.authentication.wrapper.di

import android.content.Context
import authentication.AuthenticationProvider
import authenticationdi.authenticationInitializerKey
import com.cyrelor.android.modules.authentication.wrapper.zitadel.ZitadelAuthWrapper
import com.cyrelor.android.modules.dependency.injection.LazyDependencyInitializer
import app.database.dao.DatabaseDaos
import net.openid.appauth.AuthorizationService
import registry.ProviderRegistry

class AuthenticationWrapperInitializer : LazyDependencyInitializer<AuthenticationProvider>() {

    override val key = authenticationInitializerKey()

    /**
     * Each run of this lambda builds a new wrapper and a new AuthorizationService bound to the
     * given context.
     */
    override fun createBuilder(context: Context) = suspend {
        ZitadelAuthWrapper(
            authenticationLocalDataSource = DatabaseDaos.sessionState::invoke,
            authorizationService = AuthorizationService(context),
            environmentLocalDataSource = DatabaseDaos.environmentDao::invoke,
            userDataJsonAdapter = ProviderRegistry.userDataJsonAdapter::invoke
        )
    }
}
