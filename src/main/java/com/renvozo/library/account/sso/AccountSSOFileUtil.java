/*
 * Stores, reads and deletes a shared login record (AccountSSOBean) in two places: an account in
 * Android's AccountManager and a serialized file under the app's external files directory. Reads
 * try AccountManager first and fall back to the file, which is used only below Android Q and must
 * carry a matching signature. Writes sign the bean and, below Q, write the file, then replace this
 * app's AccountManager account on a background executor. Deleting removes both copies. The account
 * type is always a package name, so the read path for a given package matches what that app's
 * write path creates.
 */
package com.renvozo.library.account.sso;

import app.storage.FileUtils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.main.MainApplication;

import com.renvozo.library.account.open.AccountLogReport;
import com.renvozo.library.account.open.MTAccount;
import com.renvozo.library.account.util.AccountSdkExecutorUtil;
import com.renvozo.library.account.util.AccountSdkJsonUtil;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkSecretUtil;
import com.renvozo.library.account.util.CrashReport;
import com.renvozo.library.util.SignUtil;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;

public class AccountSSOFileUtil {

    /**
     * Cached from the first context passed to format and reused for every later call, whichever
     * package those calls target.
     */
    private static File externalFilesDir;

    public static void runDeleteSsoFile() {
        deleteSsoFileData();
    }

    public static void deleteSSOFile() {
        // Runs on the SDK's executor, keeping file and AccountManager I/O off the caller's thread.
        AccountSdkExecutorUtil.execute(AccountSSOFileUtil::runDeleteSsoFile);
    }

    private static final String ACCOUNT_SSO_FILE = "webH5/uuid";

    /**
     * Returns the path of the record file for packageName. If the external files directory is
     * unavailable, the bare relative path is returned.
     */
    public static String format(Context context, String packageName) {
        if (externalFilesDir == null) {
            externalFilesDir = context.getExternalFilesDir(null);
        }
        if (externalFilesDir == null) {
            return ACCOUNT_SSO_FILE;
        } else {
            String res = new File(externalFilesDir, ACCOUNT_SSO_FILE).toString();
            // For another package, the path is derived by replacing this app's package name inside
            // the directory path. Example: ".../data/a.b/files/webH5/uuid" becomes
            // ".../data/c.d/files/webH5/uuid" for "c.d".
            if (!TextUtils.equals(context.getPackageName(), packageName)) {
                res = res.replace(context.getPackageName(), packageName);
            }
            return res;
        }
    }

    public static AccountSSOBean getAccountSSOFromFile(Context context, String packageName) {
        // packageName is used as both the account type and the owning package, matching
        // writeAccountToAccountManager, which uses the package name as the type.
        AccountSSOBean bean = getAccountSsoBeanFromAccountManager(packageName, packageName);
        if (bean != null) {
            return bean;
        }

        String filePath = format(context, packageName);
        // From Android Q on, the file is never read, so the AccountManager copy is the only source
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && FileUtils.isPathAccessible(filePath)) {
            AccountSSOBean sso = null;
            try {
                sso = readSsoBean(filePath);
                if (sso != null) {
                    StringBuilder builder = new StringBuilder(sso.getAccess_token()).append(sso.getClient_id());
                    // The file copy is accepted only if sig equals SignUtil.sign(access_token +
                    // client_id), the value writeSSOToFile stores. A null access token makes the
                    // StringBuilder throw, and the catch then returns null.
                    if (TextUtils.isEmpty(sso.getSig()) || !sso.getSig().equals(SignUtil.sign(builder.toString()))) {
                        sso = null;
                    }
                }
                return sso;
            } catch (Exception e) {
                AccountSdkLog.e(e.toString(), e);
                return null;
            }
        }
        return null;
    }

    private static AccountSSOBean readSsoBean(String filePath) throws IOException, ClassNotFoundException {
        // resolveClass accepts only AccountSSOBean and java.lang classes, so a stream that names
        // any other class fails with InvalidClassException before any object of that class is
        // built.
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filePath)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                if (!AccountSSOBean.class.getName().equals(name) && !name.startsWith("java.lang.")) {
                    throw new InvalidClassException(name, "Unexpected class");
                }
                return super.resolveClass(desc);
            }
        }) {
            Object obj = ois.readObject();
            // Any other top-level object type yields null rather than a failed cast.
            return obj instanceof AccountSSOBean ? (AccountSSOBean) obj : null;
        }
    }

    private static AccountSSOBean getAccountSsoBeanFromAccountManager(String packageName, String accountType) {
        Context context = MainApplication.instance;
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = null;
        try {
            // Lookup failures are reported and logged, not thrown. accounts stays null and the
            // method returns null.
            accounts = accountManager.getAccountsByTypeForPackage(accountType, packageName);
        } catch (Exception e) {
            CrashReport.postCatchedException(context, "AccountSSOFileUtil#getAccountsByTypeForPackage", AccountLogReport.Sense.ACCOUNT_MANAGER,
                    new Exception("accountType " + accountType, e));
            AccountSdkLog.w(e.toString());
        }
        AccountSdkLog.d("getAccountSsoBeanFromAccountManager " + Arrays.toString(accounts));
        if (accounts != null && accounts.length != 0) {
            String value = null;
            try {
                // Only the first account is read. Its password field holds the bean as JSON, as
                // written by writeAccountToAccountManager.
                value = accountManager.getPassword(accounts[0]);
            } catch (Exception e) {
                CrashReport.postCatchedException(context, "AccountSSOFileUtil#getPassword", AccountLogReport.Sense.ACCOUNT_MANAGER,
                        new Exception("accounts " + Arrays.toString(accounts), e));
                AccountSdkLog.w(e.toString());
            }
            if (!TextUtils.isEmpty(value)) {
                return AccountSdkJsonUtil.fromJson(value, AccountSSOBean.class);
            }
        }
        return null;
    }

    /**
     * Deletes the file at this app's own path, then every AccountManager account of this app's
     * type.
     */
    private static void deleteSsoFileData() {
        Context context = MainApplication.instance;
        FileUtils.deleteByPath(format(context, context.getPackageName()));
        removeAccountToAccountManager();
    }

    private static void removeAccountToAccountManager() {
        Context context = MainApplication.instance;
        String packageName = context.getPackageName();
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = null;
        try {
            accounts = accountManager.getAccountsByTypeForPackage(packageName, packageName);
        } catch (Exception e) {
            AccountSdkLog.w(e.toString());
            CrashReport.postCatchedException(context, "AccountSSOFileUtil#getAccountsByTypeForPackage", AccountLogReport.Sense.ACCOUNT_MANAGER, e);
        }
        AccountSdkLog.d("removeAccountToAccountManager " + Arrays.toString(accounts));
        if (accounts == null || accounts.length == 0) {
            return;
        }
        // Each removal is tried on its own, so one failure is reported and the loop goes on to the
        // next account.
        for (Account account : accounts) {
            try {
                AccountSdkLog.d("removeAccountToAccountManager1 ");
                boolean result = accountManager.removeAccountExplicitly(account);
                AccountSdkLog.d("removeAccountToAccountManager " + result);
            } catch (Exception e) {
                AccountSdkLog.w(e.toString());
                CrashReport.postCatchedException(context, "AccountSSOFileUtil#removeAccountToAccountManager", AccountLogReport.Sense.ACCOUNT_MANAGER,
                        new Exception("account " + account, e));
            }
        }
    }

    /**
     * Rebuilds the record from the current session. Nothing is written unless both the access
     * token and the host client id are non-empty. Both values are passed through desAndEncode
     * before being stored in the bean.
     */
    public static void tryRecoverSsoFile(Context context) {
        String access_token = MTAccount.getAccessToken();
        String client_id = MTAccount.getHostClientId();
        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(client_id)) {
            AccountSSOBean bean = new AccountSSOBean();

            access_token = AccountSdkSecretUtil.desAndEncode(access_token, true);
            client_id = AccountSdkSecretUtil.desAndEncode(client_id, true);

            bean.setAccess_token(access_token);
            bean.setClient_id(client_id);

            // If the file still exists, only the AccountManager account is rewritten. Otherwise
            // writeSSOToFile signs the bean, writes the file below Q, and also rewrites the
            // account.
            if (new File(format(context, context.getPackageName())).exists()) {
                // write SSO to AccountManager
                AccountSSOFileUtil.writeAccountToAccountManager(bean);
            } else {
                // write SSO to File
                AccountSSOFileUtil.writeSSOToFile(bean);
                AccountSdkLog.e("restore sso data from cache");
            }
        }
    }

    /**
     * Synchronized so that the remove-then-add pair from concurrent background writes cannot
     * interleave, leaving at most one account of this app's type.
     */
    private synchronized static void writeAccountToAccountManager(AccountSSOBean bean) {
        removeAccountToAccountManager();
        Context context = MainApplication.instance;
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        // The account is named after the app's label and typed by its package name, which is the
        // type the read and delete lookups query.
        Account account = new Account(packageManager.getApplicationLabel(context.getApplicationInfo()).toString(), context.getPackageName());
        String value = AccountSdkJsonUtil.toJson(bean);

        try {
            // The bean's JSON goes into the password field. The third argument passes no user
            // data.
            boolean result = accountManager.addAccountExplicitly(account, value, null);
            AccountSdkLog.d("writeAccountToAccountManager " + result);
        } catch (Exception e) {
            AccountSdkLog.w(e.toString());
            CrashReport.postCatchedException(context, "AccountSSOFileUtil#writeAccountToAccountManager", AccountLogReport.Sense.ACCOUNT_MANAGER, e);
        }
    }

    public static void writeSSOToFile(AccountSSOBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.getAccess_token())) {
            return;
        }
        // The signature is set inside the background task, so the file and the AccountManager JSON
        // both include it.
        AccountSdkExecutorUtil.execute(() -> {
            ObjectOutputStream oos = null;
            bean.setSig(SignUtil.sign(bean.getAccess_token() + bean.getClient_id()));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Context context = MainApplication.instance;
                String filePath = format(context, context.getPackageName());
                File file = null;
                try {
                    file = new File(filePath);
                    // Missing parent directories and the file are created first. Any exception is
                    // only printed, and the AccountManager write below still runs.
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        file.createNewFile();
                    }
                    oos = new ObjectOutputStream(new FileOutputStream(file));
                    oos.writeObject(bean);
                    oos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e) {
                            Debug.d(e);
                        }
                    }
                }
            }
            // Runs on every API level, so from Q onward this is the only copy written.
            writeAccountToAccountManager(bean);
        });
    }
}
