package expr.operators;

/**
 * An operator of the expression language, built on exp4j's Operator: "*" with 2 operands, left
 * associative, precedence 1000 turns 2*3 into 6.0.
 */
public abstract class Operator extends net.objecthunter.exp4j.operator.Operator {

    public Operator(String symbol, int numberOfOperands, boolean leftAssociative, int precedence) {
        super(symbol, numberOfOperands, leftAssociative, precedence);
    }
}
