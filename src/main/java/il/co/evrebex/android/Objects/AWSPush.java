/*
 * Registers this device as an Amazon SNS mobile endpoint and subscribes or unsubscribes it from
 * topics on a background thread. The constructor builds the SNS client from Cognito credentials,
 * then doInBackground resolves the endpoint ARN and walks the topic map calling subscribeAWSTopic
 * or unsubscribeAWSTopic. The endpoint ARN is kept both in Definitions.AWS_ENDPOINT_ARN for the
 * process and in preferences under "aws_endpoint_arn" across launches. Subscription ARNs are saved
 * in preferences keyed by topic name, so an unsubscribe only works for a topic this code
 * subscribed earlier. The push token comes from Definitions.pushFBToken, which must be set before
 * the task runs.
 */
package il.co.evrebex.android.Objects;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.IdentityChangedListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import il.co.evrebex.android.Definitions;
import il.co.evrebex.android.Helper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs as an AsyncTask whose doInBackground returns null on every path, so callers get no result
 * back.
 */
public class AWSPush extends AsyncTask<String, String, String>
{
    private Context _ctx = null;                                // context of activity
    private AmazonSNSClient client;                             // Amazon SNS client
    /**
     * Maps each topic name to an action; only "subscribe" and "unsubscribe" (trimmed, any case) do
     * anything, and other values are skipped.
     */
    private Map<String, String> _data;

    /**
     * If the Cognito pool id or the application ARN is empty, or setup throws, client stays null
     * and doInBackground returns at once; _ctx and _data are assigned only in the successful
     * branch.
     */
    public AWSPush(Context ctx, Map data)
    {
        client = null;

        try
        {
            if( !TextUtils.isEmpty(Definitions.AWS_COGNITO_POOL_ID) && !TextUtils.isEmpty(Definitions.AWS_APPLICATION_ARN))
            {
                CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(ctx, Definitions.AWS_COGNITO_POOL_ID, Regions.US_WEST_1);
                // The listener only logs the old and new Cognito identity ids and changes no
                // state.
                credentialsProvider.registerIdentityChangedListener(new IdentityChangedListener() {
                    @Override
                    public void identityChanged(String oldIdentityId, String newIdentityId) {
                        Helper.Log("identityChanged: " + oldIdentityId + "===" + newIdentityId);
                    }
                });

                this._ctx = ctx;
                this._data = data;

                client = new AmazonSNSClient(credentialsProvider);
                client.setRegion(Region.getRegion(Regions.US_WEST_1));
            }
        }
        catch (Exception ex)
        {
            Helper.Log("AWSPush constructor error: " + ex.getMessage());
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try
        {
            String endpointArn = null;

            // Both the global push switch and a built client are required; either missing means
            // the task does nothing.
            if(!Definitions.AWS_PUSH_ENABLED || client == null)
                return null;

            // Get endpoint ARN from preferences cache. if not exist try create new
            if(TextUtils.isEmpty(Definitions.AWS_ENDPOINT_ARN))
            {
                // A null result from getEndpointARN is cached too, but the isEmpty check above
                // makes the next run retry the lookup.
                endpointArn = this.getEndpointARN();
                Definitions.AWS_ENDPOINT_ARN = endpointArn;
            }
            else
                endpointArn = Definitions.AWS_ENDPOINT_ARN;

            Helper.Log("AWSPush final endpointArn: " + endpointArn);

            if(!TextUtils.isEmpty(endpointArn)){

                // iterate topics & do (subscribe/unsubscribe)
                for (Map.Entry<String, String> entry : _data.entrySet()) {
                    String topicName = entry.getKey();
                    String action = entry.getValue();
                    Helper.Log("AWSPush: " + topicName + "===" + action);

                    // Matching is trimmed and case-insensitive, so " Subscribe " subscribes; a
                    // null action throws and the outer catch ends the loop for the remaining
                    // topics.
                    if(action.trim().toLowerCase().equals("subscribe")) {
                        subscribeAWSTopic(topicName, endpointArn);
                    }

                    if(action.trim().toLowerCase().equals("unsubscribe")){
                        unsubscribeAWSTopic(topicName);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            Helper.Log("AWSPush error: " + ex.getMessage());
        }

        return null;
    }

    /*-------------------------------------------------------------------------*/
    // Subscribe to AWS topic
    private String subscribeAWSTopic(String topicName, String endpointArn)
    {
        String subscriptionArn = null;

        try
        {
            // The "application" protocol delivers to the mobile platform endpoint identified by
            // endpointArn.
            SubscribeRequest subscribeRequest = new SubscribeRequest(topicName, "application", endpointArn);
            SubscribeResult subResult = client.subscribe(subscribeRequest);
            if(subResult != null)
            {
                subscriptionArn = subResult.getSubscriptionArn();
                // Saving under the topic name overwrites any earlier subscription ARN for that
                // topic, and unsubscribeAWSTopic reads it back from here.
                Helper.savePref(this._ctx, topicName, subscriptionArn);
                Helper.Log( "AWSPush subscribeTopic success: " + subscriptionArn);
            }
        }
        catch (Exception ex)
        {
            Helper.Log( "AWSPush subscribeTopic error: " + ex.getMessage());
        }

        return  subscriptionArn;
    }

    /*-------------------------------------------------------------------------*/
    // Unsubscribe to AWS topic
    private void unsubscribeAWSTopic(String topicName)
    {
        try
        {
            // With no saved subscription ARN for the topic, no request is sent.
            String subARN = Helper.getPref(this._ctx, topicName);
            if(!TextUtils.isEmpty(subARN))
            {
                UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest().withSubscriptionArn(subARN);
                client.unsubscribe(unsubscribeRequest);

                Helper.Log("AWSPush unsubscribeAWSTopic success: " + subARN);
            }
        }
        catch (Exception ex)
        {
            Helper.Log( "AWSPush unsubscribeAWSTopic error: " + ex.getMessage());
        }
    }


    /**
     * Returns the stored or newly created endpoint ARN after making sure its token matches the
     * current push token and it is enabled; returns null when the token is empty, and returns
     * whatever ARN it had so far if a step throws.
     */
    private String getEndpointARN()
    {
        String endpointArn = null;

        try {
            endpointArn = retrieveEndpointArn();
            // token , should be the updated value of push token from firebase
            String token = Definitions.pushFBToken;

            Helper.Log("AWSPush endpointArn: " + endpointArn);
            Helper.Log("AWSPush token: " + token);

            if (TextUtils.isEmpty(token)) {
                Helper.Log("AWSPush Definitions.pushFBToken is null or empty");
                return null;
            }

            boolean updateNeeded = false;
            // After a fresh create the flag is reset, so the attribute check below still runs
            // against the new endpoint.
            boolean createNeeded = (null == endpointArn);

            if (createNeeded) {
                // No platform endpoint ARN is stored; need to call createEndpoint.
                endpointArn = createEndpoint(token);
                createNeeded = false;
            }

            Helper.Log("AWSPush Retrieving platform endpoint data...");
            // Look up the platform endpoint and make sure the data in it is current, even if
            // it was just created.
            try {
                GetEndpointAttributesRequest geaReq = new GetEndpointAttributesRequest().withEndpointArn(endpointArn);
                GetEndpointAttributesResult geaRes = client.getEndpointAttributes(geaReq);

                // For example, a token rotated since the endpoint was made differs from the stored
                // "Token" attribute and triggers an update; a missing attribute throws and falls
                // to the outer catch.
                updateNeeded = !geaRes.getAttributes().get("Token").equals(token) || !geaRes.getAttributes().get("Enabled").equalsIgnoreCase("true");

            } catch (NotFoundException nfe) {
                // We had a stored ARN, but the platform endpoint associated with it disappeared. Recreate it.
                createNeeded = true;
            }

            // Reached only when the stored endpoint was not found; updateNeeded stays false here
            // because the comparison above was skipped.
            if (createNeeded) {
                endpointArn = createEndpoint(token);
            }

            Helper.Log("AWSPush createNeeded: " + createNeeded + "=== updateNeeded: " + updateNeeded);
            if (updateNeeded) {
                // The platform endpoint is out of sync with the current data;
                // update the token and enable it.
                System.out.println("Updating platform endpoint " + endpointArn);
                // Writes the current token and re-enables the endpoint in one request.
                Map attribs = new HashMap();
                attribs.put("Token", token);
                attribs.put("Enabled", "true");
                SetEndpointAttributesRequest saeReq = new SetEndpointAttributesRequest().withEndpointArn(endpointArn).withAttributes(attribs);
                client.setEndpointAttributes(saeReq);
            }
        }
        catch (Exception e)
        {
            Helper.Log("getEndpointARN: " + e.getMessage());
        }

        return endpointArn;
    }

    /**
     * Creates the endpoint for this token and stores its ARN in preferences; errors other than the
     * handled InvalidParameterException propagate to getEndpointARN's catch, skipping the store.
     */
    private String createEndpoint(String token) {
        String endpointArn = null;
        try {
            Helper.Log("AWSPush Creating platform endpoint with token " + token);
            CreatePlatformEndpointRequest cpeReq = new CreatePlatformEndpointRequest()
                    .withPlatformApplicationArn(Definitions.AWS_APPLICATION_ARN)
                    .withToken(token);
            CreatePlatformEndpointResult cpeRes = client.createPlatformEndpoint(cpeReq);
            endpointArn = cpeRes.getEndpointArn();
        } catch (InvalidParameterException ipe) {
            String message = ipe.getErrorMessage();
            System.out.println("Exception message: " + message);
            // The group captures the ARN starting "arn:aws:sns" up to the next space, which is
            // reused instead of creating a new endpoint.
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " + "with the same [Tt]oken.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The platform endpoint already exists for this token, but with additional
                // custom data that createEndpoint doesn't want to overwrite. Just use the
                // existing platform endpoint.
                endpointArn = m.group(1);
            } else {
                // Rethrow the exception, the input is actually bad.
                throw ipe;
            }
        }
        storeEndpointArn(endpointArn);
        return endpointArn;
    }

    /**
     * Uses the same preference key as storeEndpointArn; an absent value leads getEndpointARN to
     * create an endpoint.
     */
    private String retrieveEndpointArn() {
        // retrieve the endpoint ARN from permanent storage
        // if there is one, and return null otherwise.
        return Helper.getPref(this._ctx, "aws_endpoint_arn");
    }

    private void storeEndpointArn(String endpointArn){

        Helper.savePref(this._ctx, "aws_endpoint_arn", endpointArn);
    }


}
