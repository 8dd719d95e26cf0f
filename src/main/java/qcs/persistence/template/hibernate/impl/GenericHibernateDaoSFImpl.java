package qcs.persistence.template.hibernate.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Map;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.expression.Order;

import org.apache.log4j.Logger;

import qcs.persistence.hibernate.exception.InfrastructureException;
import qcs.persistence.template.hibernate.GenericHibernateDaoSF;
import qcs.persistence.util.HibernateUtilSF;

public abstract class GenericHibernateDaoSFImpl<T, ID extends Serializable> implements GenericHibernateDaoSF<T, ID> {
    
    /**
     * Taken from the first type argument of the subclass's generic superclass; stays null if that
     * lookup fails, since the constructor only logs the error.
     */
    public Class<T> classeEntidade;
    
    public Logger logger = Logger.getLogger(GenericHibernateDaoSFImpl.class);
    
    public String QUERY_DEFAULT_MAXROWS;
    
    public String QUERY_DEFAULT_LIST;
    
    /**
     * Filter map from the latest filtered call: each value is an HQL condition fragment and each
     * key is bound as a named parameter, so the fragments must reference those names.
     */
    private Map<String, String> filtros;
    
    @SuppressWarnings("unchecked")
    public GenericHibernateDaoSFImpl() {
        try {
            // A transaction is begun on every construction, before the entity class is resolved.
            HibernateUtilSF.beginTransaction();
            // Esse cara usa Reflection soh pra descobrir qual eh a classe que implementa
            // dado DAO generico...
            classeEntidade =
                (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            QUERY_DEFAULT_MAXROWS = new StringBuilder("SELECT count(o) FROM ").append(classeEntidade.getSimpleName()).
            append(" AS o WHERE :todos = 1 ").toString();
            
            QUERY_DEFAULT_LIST = new StringBuilder("SELECT o FROM ").append(classeEntidade.getSimpleName()).
            append(" AS o WHERE :todos = 1 ").toString();            
            
            logger.info(new StringBuilder("Criada instância de GenericHibernateDaoImpl, classe ").append(classeEntidade).toString());
        } catch (Exception e) {
        	// Failures, such as a subclass without concrete type arguments (so the superclass is
        	// not a ParameterizedType), are logged and swallowed, leaving the entity class and
        	// templates null.
        	logger.error("Construtor", e);
            e.printStackTrace();
        }
    }

    /**
     * saveOrUpdate inserts a transient object or reattaches a detached one; the same instance is
     * returned.
     */
    public T makePersistente(T objeto) throws InfrastructureException {
        try {
            HibernateUtilSF.getSession().saveOrUpdate(objeto);
            return objeto;
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }
    
    public void makeTransient(T objeto) throws InfrastructureException {
        try {
            HibernateUtilSF.getSession().delete(objeto);
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }

    public T find(ID id) throws InfrastructureException {
        Session session = HibernateUtilSF.getSession();
        try {
            // LockMode.UPGRADE requests a pessimistic row lock (SELECT ... FOR UPDATE where the
            // database supports it).
            return (T) session.load(classeEntidade, id, LockMode.UPGRADE);
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public Collection<T> listAll() throws InfrastructureException {
        try {
            return HibernateUtilSF.getSession()
                                  .createCriteria(classeEntidade).list();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }

    abstract public Collection<T> listWithFilter(Map<String, Object> filters,
												 int first, int count, 
												 String orderByAttribute, 
												 boolean ascending);

    @SuppressWarnings("unchecked")
    public Collection<T> list(int first, int count, String orderByAttribute,
                              boolean ascending) throws InfrastructureException {
        Session session;
        try {
            session = HibernateUtilSF.getSession();
            logger.info(new StringBuilder("Listar ").append(this.classeEntidade).append(" de ").append(first).append(" até ").append(count).append(".").toString());
            Criteria c = session.createCriteria(classeEntidade);
            // first is a zero-based offset and count a page size: first 20 with count 10 returns
            // rows 21 to 30.
            c.setFirstResult(first);
            c.setMaxResults(count);

            if (orderByAttribute != null) {
                c.addOrder(ascending ? Order.asc(orderByAttribute)
                                     : Order.desc(orderByAttribute));
            }
            
            return c.list();
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }
    
    @SuppressWarnings("unchecked")
	public Collection<T> find(Map<String, String> atributosFiltros,
			Map<String, Object> valores, int first, int count) 
	throws InfrastructureException {
        Session session;
        try {
            session = HibernateUtilSF.getSession();
            
            // Must run before getQueryList, which reads the field rather than a parameter.
            setFiltros(atributosFiltros);
            
            Query query = session.createQuery(getQueryList());
            if (atributosFiltros == null || valores == null || atributosFiltros.size() != valores.size()) {
            	query = session.createQuery(QUERY_DEFAULT_LIST);
            	query.setInteger("todos", 1);
            	query.setFirstResult(first);
            	query.setMaxResults(count);
                logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());                
                return query.list();
            } else {
            	// Each key is bound to its value from valores; a key absent from valores binds
            	// null.
            	for (String nomeCampo : atributosFiltros.keySet()) {
                	query.setParameter(nomeCampo, valores.get(nomeCampo));
                }
            	query.setInteger("todos", 0);
            	query.setFirstResult(first);
            	query.setMaxResults(count);
                logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());                            	
            	return query.list();
            }
            
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
	}
    
    /**
     * Obtemos o maximo de linhas utilizando a class do Entity Bean
     * 
     * 
     * Ex.Associacao.class
     * 
     * */
    public String getMaxRows() throws InfrastructureException {
        Session session;
        try {
            session = HibernateUtilSF.getSession();
            
            Query query = session.createQuery(new StringBuilder("select count(o) from ").append(classeEntidade.getSimpleName()).
					    		  append(" as o").toString());
            
            logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade.getSimpleName()).append(", query: ").append(query.getQueryString()).toString());
            // The count is the single result row; String.valueOf renders it as decimal text, so 42
            // becomes '42'.
            String retorno = String.valueOf(query.list().get(0));
            return (retorno==null)?"0":retorno;
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
    }
    
    public String getMaxRows(Map<String, String> atributosFiltros,
					 Map<String, Object> valores)
	throws InfrastructureException {
		Session session;
		try {
		    session = HibernateUtilSF.getSession();
		    
		    setFiltros(atributosFiltros);
		    
		    Query query = session.createQuery(getQueryMaxRows());
		    // Same fallback and binding rules as the filtered find, applied to the count template
		    // and without paging.
		    if (atributosFiltros == null || valores == null || atributosFiltros.size() != valores.size()) {
		    	query = session.createQuery(QUERY_DEFAULT_MAXROWS);
		    	query.setInteger("todos", 1);
                logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
                String retorno = String.valueOf(query.list().get(0));
                return (retorno==null)?"0":retorno;
		    } else {
		    	for (String nomeCampo : atributosFiltros.keySet()) {
                	query.setParameter(nomeCampo, valores.get(nomeCampo));
                }
		    	query.setInteger("todos", 0);
                logger.info(new StringBuilder("Lendo quantidades de linhas. Tabela: ").append(classeEntidade).append(", query: ").append(query.getQueryString()).toString());
                String retorno = String.valueOf(query.list().get(0));
                return (retorno==null)?"0":retorno;		    	
		    }
		    
		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}
	}
    
    abstract public T update(T objeto);
    
    private String getQueryMaxRows() {
    	StringBuilder query = new StringBuilder();
    	query.append(QUERY_DEFAULT_MAXROWS);
    	if (this.filtros != null && !this.filtros.isEmpty()) {
    		query.append(" or (");
	    	for (String key : this.filtros.keySet()) {
	    		// The text ends with ' or (' only before the first fragment, so each later
	    		// fragment gets a leading ' and '.
	    		if (!query.toString().endsWith(" or (")) {
	    			query.append(" and "); 
	    		}
	    		query.append(this.filtros.get(key));
	    	}
	    	query.append(" )");
    	}
    	return query.toString();
    }
    
    /**
     * Same construction over the select template; fragment order follows the map's iteration
     * order.
     */
    private String getQueryList() {
    	StringBuilder query = new StringBuilder();
    	query.append(QUERY_DEFAULT_LIST);
    	if (this.filtros != null && !this.filtros.isEmpty()) {
    		query.append(" or (");
	    	for (String key : this.filtros.keySet()) {
	    		if (!query.toString().endsWith(" or (")) {
	    			query.append(" and "); 
	    		}
	    		query.append(this.filtros.get(key));
	    	}
	    	query.append(" )");
    	}
    	return query.toString();
    }

	public Map<String, String> getFiltros() {
		return filtros;
	}

	public void setFiltros(Map<String, String> filtros) {
		this.filtros = filtros;
	}

	public Class<T> getClasseEntidade() {
		return classeEntidade;
	}
}
