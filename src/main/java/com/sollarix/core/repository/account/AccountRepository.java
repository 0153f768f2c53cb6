package com.sollarix.core.repository.account;

import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;
import com.sollarix.core.model.account.Account;
import com.sollarix.core.model.residency.Residency;

import java.util.List;

public interface AccountRepository {

  LiveData<Resource<Account>> getMyAccount(boolean forceRefresh);
  LiveData<Resource<Boolean>>  deleteClientToken(String clientToken);
  LiveData<Resource<Boolean>>  signOutOfAllDevices();
  LiveData<Resource<Boolean>>  sendFeedback(String feedback);
  LiveData<Resource<Boolean>>  isOnboardingCompleted();
  /**
   * Returns nothing, so callers get no success or failure; read the state back through
   * isOnboardingCompleted.
   */
  void                  markOnboardingCompleted();
  LiveData<Resource<Boolean>>  resetPassword(String email, String confirmationCode);

  // Phone number management
  LiveData<Resource<Boolean>> updatePhoneNumber(long accountId, String newPhoneNumberString);
  LiveData<Resource<Boolean>> requestPhoneNumberValidation(String phoneNumber);
  /**
   * Unlike the other phone number calls, a confirmed number yields the Account rather than a
   * Boolean.
   */
  LiveData<Resource<Account>> validatePhoneNumber(String phoneNumber, String confirmationCode);
  // Account name update
  LiveData<Resource<Boolean>> updateAccountName(long accountId, String firstName, String lastName);

  /**
   * Retrieve the residency associated with the given unitId, if it exists.
   */
  LiveData<Resource<Residency>> getResidencyForUnit(long unitId);

  /**
   * Retrieve the list of all residencies associated with the current account
   */
  LiveData<Resource<List<Residency>>> getAccountResidencies();
}
