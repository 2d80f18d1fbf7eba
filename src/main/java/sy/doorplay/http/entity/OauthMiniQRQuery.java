/*
 * Four query strings, Mac, IP, Flag and Topic, all null initially.
 */
package sy.doorplay.http.entity;

public class OauthMiniQRQuery {

    public String Mac;
    public String IP;

    public String Flag;
    public String Topic;
}
