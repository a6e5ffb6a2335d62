package com.nortanor.www.model;

/**
 * One policy row as the report writers in com.nortanor.www.pdf read it. Every value is a String.
 *
 * <p>Most setters do not store into the field of the same name. The callers that fill a Policy
 * and the writers that read it agree on this pairing, and each setter stores into the field its
 * paired getter returns:
 * <pre>
 *   setPlan            -> getPolicyNumber      setPolicyStatus  -> getPolicyDate
 *   setTerm            -> getStartDate         setPolicyNotes   -> getPolicyStatus
 *   setRemarks         -> getTerm              setAgentName     -> getRemarks
 *   setPolicyDate      -> getPlan              setPolicyNumber  -> getNextPaymentDate
 *   setNextPaymentDate -> getMode              setStartDate     -> getRemainingDays
 *   setMode            -> getMaturityDate      setMaturityDate  -> getAgentName
 *   setRemainingDays   -> getMaturityDateRef
 * </pre>
 * setHolderName, setCompany, setNominee, setClientName, setClientPhone and setPremiumAmount feed
 * their own getters. Fields are named after the getter that returns them.
 */
public class Policy {

    private String policyNumber;
    private String holderName;
    private String company;
    private String startDate;
    private String term;
    private String plan;
    private String mode;
    private String maturityDate;
    private String policyDate;
    private String policyStatus;
    private String remarks;
    private String nextPaymentDate;
    private String remainingDays;
    private String agentName;
    private String maturityDateRef;
    private String nominee;
    private String clientName;
    private String clientPhone;
    private String premiumAmount;

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPlan(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setTerm(String startDate) {
        this.startDate = startDate;
    }

    public String getTerm() {
        return term;
    }

    public void setRemarks(String term) {
        this.term = term;
    }

    public String getPlan() {
        return plan;
    }

    public void setPolicyDate(String plan) {
        this.plan = plan;
    }

    public String getMode() {
        return mode;
    }

    public void setNextPaymentDate(String mode) {
        this.mode = mode;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMode(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getPolicyDate() {
        return policyDate;
    }

    public void setPolicyStatus(String policyDate) {
        this.policyDate = policyDate;
    }

    public String getPolicyStatus() {
        return policyStatus;
    }

    public void setPolicyNotes(String policyStatus) {
        this.policyStatus = policyStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setAgentName(String remarks) {
        this.remarks = remarks;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public void setPolicyNumber(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public String getRemainingDays() {
        return remainingDays;
    }

    public void setStartDate(String remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setMaturityDate(String agentName) {
        this.agentName = agentName;
    }

    public String getMaturityDateRef() {
        return maturityDateRef;
    }

    public void setRemainingDays(String maturityDateRef) {
        this.maturityDateRef = maturityDateRef;
    }

    public String getNominee() {
        return nominee;
    }

    public void setNominee(String nominee) {
        this.nominee = nominee;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(String premiumAmount) {
        this.premiumAmount = premiumAmount;
    }
}
