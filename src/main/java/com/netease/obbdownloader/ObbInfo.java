/*
 * Holds the constants that ObbDownloadService hands to the downloader: four base64 public keys,
 * one of which getPublicKey returns depending on the running package name, and the salt returned
 * by getSALT. Nothing here is computed at run time; every value is a compile-time literal, so
 * changing a key or the salt means editing this class and rebuilding.
 */
package com.netease.obbdownloader;

public class ObbInfo {
    /**
     * Each key is kept as base64 text and returned unchanged by getPublicKey, so a value must be
     * pasted whole, with no line breaks or added whitespace.
     */
    public final static String BASE64_PUBLIC_KEY_VN = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArReZWLHqjWeORWuYDH9BVH7KfL5ka0rgIR9vQTRbjCu4hXaVPB6oKG+fstoHCT+RX+itoyADpW7hEMBlEmDnoCwSW1ao2a2BPNJtdGFflAyEXk6BVLMVCk4XXIUdPmK3VokDcgeZX3MvvnTapldGjQn0vAqbPy8g5CF+uPp2r5Ek2CxYZa7Z4Uzn8NdXMEuQpLvtu4ylP7pgo4QnYBqL6JX/ZyYOVgsNKDMgRfOJBDs7fqLa0gau08rUWlc4swFZOhFJafVhwN53szR0y4EHAIeKKZE81t05AllnQWn1gcLyW+T0YBKJw+CEfBV0MCC+4EClsIdKvMMluPq/2sjIywIDAQAB";
    public final static String BASE64_PUBLIC_KEY_TW = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp2hAfnmkYIs11L9w0GFOQjEyj38Ce+49L3ECDn2AuwzVU3CzpOkZP8VlMe1ZwyEtsqI4VH8L1wISrn7ZwD100DDhzQKByy6YzADFiG0eU4o5uMDLBwlpG7KZXBTf2r881AyPfUYASwrdrNR+EzaXNYmYNsDTYmSAGtpyIqSZMc0gXKjTGF9DPcdVgnGQO1fAMgczeOQI2+gMDT1ynfMF5U72iqmf8D6SA4O6U8f4r1MfGvsujSOeGvitxjL05n50iq0J0CGMkZOZofTBT68kFiUv1oD6kvQODuBM3juYWKnnq4wBM/oBDYYBi+X3zuoScCw+kizmn1XXfNNDXkBVLwIDAQAB";
    public final static String BASE64_PUBLIC_KEY_ND = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwRIp0nFIqqyK5uPwAqW0Gh/XaPZm4HJm7AtBTx2Mh1Jvlwanlu5v3O3Lg1v8btGKsKQ8aK/8bIQ5O7tIMFYmBbrAqI0zL6WGyBleXPPAczvxk0o7/pZl30ED9+WGApnaSXEbcwTiXAQAhEd6nz2SZ8sGiCRO+YmtUXHLPLikH5khvw+Jkk/oEnLr+Qra0f06Nl1Dah56zWPD5jnDdYTN2CX+klxdsykRqMAMIvth9b+VwZTsY99iLD3lf9ZnDDPVqnItAWQfOxOR3paBC/KU/1RvDf2SjNEVYwgXRMKbdI4N8NiMO9m7NO9MKi5XzRsMCHFC9z7RVtJaYtnGRRJJBQIDAQAB";
    public final static String BASE64_PUBLIC_KEY_GMDL = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAta/MtTT+nx2Sh8LCprbbwIwzVXLGQlX2WPzVTXK1F3kgOL4TPhkx0o96HEf4Lan0QoFV1wcWvvHPKO+BzZyOcHblxsSMWVvPtXclyslw+GMvVHan9QKgRsZVlDndgF4n4erQ77UNwTs3Y+Lu93nJtilQnjpWwfdYlvOeWZIPo7jnBxzzk5sRA5FYlf/pl5P4bzseV+T1UxN/0sba4d23z40a74lEKwhOiCpueO4JLIxUVSPabxUwyDKjoH6wJN8y8FJrKeBkggN9FlSS2PqOkh4GVHJAwQpCdee1iel3gv1ylyqzGmV+V0m8I0Nv8nC6OZYgy3RdT0gDloqY/WL5OQIDAQAB";
    /**
     * Twenty bytes, the values 1 through 20 in order; final fixes only the reference, so every
     * getSALT call returns this same array instance.
     */
    public final static byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
        20 };
}
