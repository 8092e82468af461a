package app.account2;

import com.cyrelor.android.modules.network.domain.model.UserProfile;

import kotlin.coroutines.Continuation;

/**
 * Suspending profile calls; the id variants address one profile, the others take a whole
 * UserProfile.
 */
public interface RemoteProfileStore {

    Object deleteProfile(String id, Continuation continuation);

    Object getProfile(Continuation continuation);

    Object getProfileById(String id, Continuation continuation);

    Object saveProfile(UserProfile userProfile, Continuation continuation);

    Object updateProfile(UserProfile userProfile, Continuation continuation);
}
