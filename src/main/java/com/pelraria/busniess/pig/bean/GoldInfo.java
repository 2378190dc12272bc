/*
 * Holds a gold balance result as plain Serializable beans. An outer object carries an int code, a
 * message and a DataBean, and the DataBean carries balances, running totals and two nested beans
 * for the farm owner and the farm. Each class is a field-per-property holder with a matching
 * getter and setter and no logic, so values are exactly what was last set or deserialized.
 */
package com.pelraria.busniess.pig.bean;

import java.io.Serializable;

public class GoldInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds as long as the
     * fields stay compatible; changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -6504260083854859627L;

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Underscored field and getter names such as balance_money are kept as they stand; renaming a
     * field changes the class's serialized form.
     */
    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 686113134161394450L;

        /**
         * balance is a whole count, while balance_money and all_money are doubles, so money
         * amounts may carry fractions.
         */
        private int balance;
        private double balance_money;
        private FarmOwnerBean farm_owner;
        private FarmInfoBean farm_info;
        /**
         * today and all default to 0, so a bean where they were never set cannot be told apart
         * from one holding real zeros.
         */
        private int today;
        private int all;
        private double all_money;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public double getBalance_money() {
            return balance_money;
        }

        public void setBalance_money(double balance_money) {
            this.balance_money = balance_money;
        }

        public FarmOwnerBean getFarm_owner() {
            return farm_owner;
        }

        public void setFarm_owner(FarmOwnerBean farm_owner) {
            this.farm_owner = farm_owner;
        }

        public FarmInfoBean getFarm_info() {
            return farm_info;
        }

        public void setFarm_info(FarmInfoBean farm_info) {
            this.farm_info = farm_info;
        }

        public int getToday() {
            return today;
        }

        public void setToday(int today) {
            this.today = today;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public double getAll_money() {
            return all_money;
        }

        public void setAll_money(double all_money) {
            this.all_money = all_money;
        }

        /**
         * Owner details; lv and speed_of_progress read 0 when never set, and the strings read
         * null.
         */
        public static class FarmOwnerBean implements Serializable {

            private static final long serialVersionUID = -8501332241934184974L;

            private String farm_name;
            private int lv;
            private double speed_of_progress;
            private String farm_img;

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public String getFarm_name() {
                return farm_name;
            }

            public void setFarm_name(String farm_name) {
                this.farm_name = farm_name;
            }

            public double getSpeed_of_progress() {
                return speed_of_progress;
            }

            public void setSpeed_of_progress(double speed_of_progress) {
                this.speed_of_progress = speed_of_progress;
            }

            public String getFarm_img() {
                return farm_img;
            }

            public void setFarm_img(String farm_img) {
                this.farm_img = farm_img;
            }
        }

        public static class FarmInfoBean implements Serializable {

            private static final long serialVersionUID = -814919091450712526L;
            /**
             * level starts at -1 instead of the default 0, so a bean whose level was never set
             * reads as -1 and stays distinct from a real level 0.
             */
            private int level = -1;
            private String pig_name;
            private int days;
            private int bonus;
            private String fortune;
            /**
             * This farm_img is separate from the owner's farm_img, and each bean keeps its own
             * value.
             */
            private String farm_img;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getPig_name() {
                return pig_name;
            }

            public void setPig_name(String pig_name) {
                this.pig_name = pig_name;
            }

            public int getDays() {
                return days;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public int getBonus() {
                return bonus;
            }

            public void setBonus(int bonus) {
                this.bonus = bonus;
            }

            public String getFortune() {
                return fortune;
            }

            public void setFortune(String fortune) {
                this.fortune = fortune;
            }

            public String getFarm_img() {
                return farm_img;
            }

            public void setFarm_img(String farm_img) {
                this.farm_img = farm_img;
            }
        }
    }
}
