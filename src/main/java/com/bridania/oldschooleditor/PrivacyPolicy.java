package com.bridania.oldschooleditor;

/**
 * The privacy policy page: the FAQ page with the privacy text.
 */
public class PrivacyPolicy extends FAQ
{
    {
        pageText = R.string.privacy_policy_text;
    }
}
